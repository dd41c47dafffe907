/*
 * Reads an input stream line by line on its own thread until end of stream. When a redirect stream
 * is given, each line is written to it as type + ">" + line. Without one the lines are read and
 * dropped, which still drains the stream. It closes the reader when done and prints "End>>>".
 */
package com.milator.test.flow.thread;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

 public class StreamGobbler extends Thread
{
    InputStream is;
    String type;
    OutputStream os;

    /**
     * With no redirect, output is consumed but not written anywhere.
     */
    StreamGobbler(InputStream is, String type)
    {
        this(is, type, null);
    }
    StreamGobbler(InputStream is, String type, OutputStream redirect)
    {
        this.is = is;
        this.type = type;
        this.os = redirect;
    }

    public void run()
    {
        InputStreamReader isr = null;
        BufferedReader br = null;
        PrintWriter pw=null;
        try
        {
        	// Wraps the caller's stream: with type "ERROR", the line "x" is written as "ERROR>x".
        	if(os!=null)
               pw = new PrintWriter(os);

            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line = null;
            while ( (line = br.readLine()) != null)
            {

                if(pw!=null)
			        pw.println(type+">"+line);
            }   
            // PrintWriter has no autoflush, so the lines only reach os when flushed.
            if(pw!=null)
                pw.flush();
        } catch (IOException ioe)
        {
            ioe.printStackTrace();  
        }finally
        {
            try {
                // The redirect, such as System.out from ProcessUtil, belongs to the caller, so it
                // is flushed and left open.
                if(pw!=null)
                    pw.flush();
                // Closing the reader also closes the wrapped input stream.
                if(br!=null)
                    br.close();
                if(isr!=null)
                    isr.close();
            } catch (IOException e) {
                   e.printStackTrace();

            }
        }
        // Printed after every run, including one that ended in an IOException.
        System.out.println("End>>>");


    }
}
