/*
 * Runs a shell command and blocks until it exits. Two StreamGobbler threads copy its error and
 * standard output to System.out with a prefix. It then prints the exit code and returns info,
 * which gets the error text added when starting or waiting fails.
 */
package com.milator.test.flow.thread;

public class ProcessUtil {
	
	
	
	public static String runCommand(String comm,String info) {
		 info=info!=null?info:"";
		 long currentTimeMillis = System.currentTimeMillis();
	        Runtime runtime = Runtime.getRuntime();
	        try {
	            Process process = runtime.exec(comm);
	            // Each stream is drained on its own thread so the process cannot stall on a full
	            // output pipe before waitFor returns.
	            StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(),"ERROR",System.out);
	            StreamGobbler outGobbler = new StreamGobbler(process.getInputStream(), "STDOUT",System.out);
	         errorGobbler.start();

	          outGobbler.start();
	            // Returns once the process exits; the gobbler threads may still be printing.
	            int value = process.waitFor();
	              System.out.println(">>>" +value);
	        } catch (Exception e) {
	            // On failure the error text is added after info. On success info comes back
	            // unchanged.
	            info += "===进程执行异常:" + e.getMessage();
	        }
	        return info;
	    }
}
