/*
 * Unpacks every AAR given in args[0], then runs aapt once with the project's res and each unpacked
 * res folder, then writes the Robolectric properties file, and the order matters: aapt's -S and
 * --extra-packages arguments point at what unpacking wrote, and the config is only written after
 * aapt exits with 0. unpack feeds extractClasses, and both write through copy, which creates
 * parent folders and overwrites earlier output, so a rerun of the build replaces files instead of
 * failing.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the pom in generate-sources: Maven puts no AAR on a class path, so this unpacks
 * each AAR (res/, R.txt, AndroidManifest.xml under target/aars, its jars' classes into
 * target/classes), runs Debian's aapt once for R.java and the resources apk, and writes the config
 * Robolectric reads from the test class path.
 *
 * Arguments: AAR paths (path-separator list), framework-res.apk, project dir, build dir.
 */
public class AndroidResources {
    /**
     * Captures the value of the manifest's package attribute, so package="androidx.core" yields
     * androidx.core; only the first match in the file is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        File framework = new File(args[1]);
        File project = new File(args[2]);
        File target = new File(args[3]);
        File classes = new File(target, "classes");
        File gen = new File(target, "generated-sources/r");
        File manifest = new File(project, "src/main/AndroidManifest.xml");
        File apk = new File(target, "resources.ap_");
        // aapt needs the framework apk for -I, so a missing file stops the build before anything
        // is unpacked, naming the packages to install.
        if (!framework.isFile()) {
            throw new IllegalStateException(framework + " is missing: apt-get install aapt android-framework-res");
        }
        gen.mkdirs();
        classes.mkdirs();

        // -f overwrites existing output, -m creates package folders for R.java under the -J
        // folder, and --auto-add-overlay lets the AAR res folders added below with -S bring
        // resources the project's own res does not have.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-I", framework.getPath(), "-J", gen.getPath(), "-F", apk.getPath(),
                "-S", new File(project, "src/main/res").getPath()));
        // LinkedHashSet keeps first-seen order and drops a package named by two AARs.
        Set<String> packages = new LinkedHashSet<>();
        // The set drops a path listed twice, so each AAR is unpacked once, and empty segments,
        // such as one after a trailing separator, are skipped.
        for (String path : new LinkedHashSet<>(List.of(args[0].split(File.pathSeparator)))) {
            if (path.isEmpty()) {
                continue;
            }
            File aar = new File(path);
            // The folder is the file name minus .aar, so core-1.0.aar goes to
            // target/aars/core-1.0, and two AARs with the same file name in different folders
            // share one folder.
            File out = new File(target, "aars/" + aar.getName().replaceAll("\\.aar$", ""));
            unpack(aar, out, classes);
            // An AAR without resources adds no -S argument.
            if (new File(out, "res").isDirectory()) {
                command.add("-S");
                command.add(new File(out, "res").getPath());
            }
            File rTxt = new File(out, "R.txt");
            // Only an AAR with a non-empty R.txt gets its package added for R generation; its
            // AndroidManifest.xml is then read, and readString throws if that file was not in the
            // AAR.
            if (rTxt.isFile() && rTxt.length() > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(new File(out, "AndroidManifest.xml").toPath()));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
        if (!packages.isEmpty()) {
            command.add("--extra-packages");
            command.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", command));
        }

        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        // Absolute paths keep the properties valid whatever working directory the tests run in.
        Files.writeString(config.toPath(), "android_merged_manifest=" + manifest.getAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.getAbsolutePath() + "\n"
                + "android_custom_package=com.milator.test.flow\n", StandardCharsets.UTF_8);
    }

    /** Copies res/, R.txt and the manifest into out, and every class of the AAR's jars into classes. */
    private static void unpack(File aar, File out, File classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                String name = e.getName();
                if (e.isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(e)) {
                    // Entries keep their path inside the AAR, so res/values/values.xml lands at
                    // out/res/values/values.xml.
                    if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                        copy(in, new File(out, name).toPath());
                    } else if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        extractClasses(in, classes);
                    }
                }
            }
        }
    }

    /**
     * The nested jar is read as a stream straight from the AAR entry, so the jar itself is never
     * written to disk.
     */
    private static void extractClasses(InputStream jar, File classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            // A class keeps its package path, so a/b/C.class becomes classes/a/b/C.class;
            // directories and module-info.class are not copied.
            if (!e.isDirectory() && e.getName().endsWith(".class") && !e.getName().endsWith("module-info.class")) {
                copy(zin, new File(classes, e.getName()).toPath());
            }
        }
    }

    /**
     * Files.copy does not create folders, so parents are made first, and REPLACE_EXISTING lets a
     * later jar or a rerun overwrite an existing file.
     */
    private static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
