/*
 * Runs the same remote build over and over on a fixed schedule: main parses an interval, looks up
 * the server, and drives a BuildClientImpl whose output is captured in memory for each run. After
 * each build it can write an HTML status page and, on failure, mail the captured output; the
 * system properties status-web-page and build-minder turn these on. The loop ends only through
 * System.exit after two consecutive mailed failures or MAX_MESSAGES mails, or when an exception
 * escapes to the outer catch.
 */
package com.tallalin.vbr.tools.build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.rmi.Naming;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class ScheduledBuildClient
{
    /**
     * Counts failure mails over the whole run, not just consecutive ones.
     */
    static final int MAX_MESSAGES = 10;

    /**
     * main method.
     */
    public static void main(String[] args)
    {
        boolean lastBuildFailed = false;
        int messagesSent = 0;

        if(args.length != 2)
        {
            System.err.println("Usage: BuildClientImp [server RMI URL] [interval]");
            System.exit(1);
        }

        System.out.println("Invoking build client");

        long interval;
        
        // The last character picks the unit: "30m" gives 30 * 1000 * 60 = 1,800,000 ms and "2h"
        // gives 7,200,000 ms. A value without s, m or h, such as "500", is taken as milliseconds.
        // A non-numeric value throws here, before the try, and ends main.
        switch(args[1].charAt(args[1].length()-1))
        {
            case 's':
                interval = Long.parseLong(args[1].substring(0, args[1].length()-1)) * 1000;
                break;

            case 'm':
                interval = Long.parseLong(args[1].substring(0, args[1].length()-1)) * 1000 * 60;
                break;
                
            case 'h':
                interval = Long.parseLong(args[1].substring(0, args[1].length()-1)) * 1000 * 60 * 60;
                break;
                
            default:
                interval = Long.parseLong(args[1]);
                break;
        }

        try
        {
            IBuildServer server = (IBuildServer)Naming.lookup(args[0]);

            // All JVM system properties are sent to the server as the build properties, so -D
            // options given to this JVM reach the build.
            BuildClientImpl client = new BuildClientImpl(server, System.getProperties());

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // This one buffer receives the output of every build; it is reset at the start of each
            // run so it holds only the current build.
            client.addOutputStream(outStream);

            while(true)
            {
                long startTime = System.currentTimeMillis();
                System.out.println("Starting scheduled build");
                
                try
                {
                    outStream.reset();
    
                    client.build();
    
                    // build() returns once the server has accepted the request; completion is seen
                    // only through the flag that buildComplete clears.
                    while(client.isBuilding())
                    {
                        // poll until the build completes
                        Thread.currentThread().sleep(1000);
                    }
    
                    String htmlPath = System.getProperty("status-web-page");
                    if(htmlPath != null)
                    {
                        ScheduledBuildClient.writeWebPage(
                            htmlPath, 
                            client.getBuildStatus(),
                            new ByteArrayInputStream(outStream.toByteArray()));
                    }
    
                    // ABORTED is treated like SUCCESS here: no mail is sent and the
                    // consecutive-failure flag is cleared.
                    if(client.getBuildStatus() == IBuildClient.FAILURE)
                    {
                        String addr = System.getProperty("build-minder");
                        // Without build-minder nothing is mailed and lastBuildFailed stays false,
                        // so repeated failures never stop the schedule.
                        if(addr != null)
                        {
                            System.out.println("Sending e-mail notification to " + addr);
                            
                            String hostIp = InetAddress.getLocalHost().toString();
                            Date now = new Date();
                            
                            ScheduledBuildClient.sendMail(
                                "scheduled-build@buildhost.example",
                                addr,
                                now.toString() + " build failed",
                                now.toString() + "\n" +
                                "The scheduled build on " + hostIp + " failed.  The build output is as follows:\n\n" +
                                new String(outStream.toByteArray())); 
                            
                            System.out.println("Notification of failure sent to " + addr);
                            
                            // Stop after two consecutive failures, or once
                            // MAX_MESSAGES notifications have been sent.
                            if(lastBuildFailed)
                            {
                                System.out.println("Two consecutive failures.  Terminating scheduled build.");
                                System.exit(0);
                            }
    
                            lastBuildFailed = true;
                            
                            // With failures separated by successes, the tenth mail raises
                            // messagesSent to 10 and ends the run.
                            if(++messagesSent >= MAX_MESSAGES)
                            {
                                System.out.println("Total of " + messagesSent + " messages sent.  Terminating scheduled build.");
                                System.exit(0);
                            }
                        }
                        else
                        {
                            System.out.println("No build-minder property defined for notification");
                        }                    
                    }
                    else
                    {
                        lastBuildFailed = false;
                    }
                } 
                catch (StartBuildException e)
                {
                    // A build that could not start is neither mailed nor counted, and the schedule
                    // goes on to the next interval.
                    System.out.println("Unable to start scheduled build: " + e.getMessage());
                }
                
                // The interval is measured from build start: with a one-hour interval and a
                // ten-minute build the loop sleeps 50 minutes, and a build longer than the
                // interval is followed at once by the next.
                long sleepTime = interval - (System.currentTimeMillis() - startTime);
                if(sleepTime > 0)
                {
                    // Sleep for the specified remainder of the interval
                    Thread.currentThread().sleep(sleepTime);
                }
            }
        }
        catch(Exception ex)
        {
            // Any other exception, including a RemoteException from build or an interrupted sleep,
            // ends the schedule here.
            System.out.println("Exception during scheduled build: " + ex);
            ex.printStackTrace();
        }
    }

    /**
     * Send an e-mail message.
     */
    public static void sendMail(String from, String to, String subject, String content)
        throws Exception
    {
        Properties props = new Properties();
        props.put("mail.smtp.host", "mailhost.example");

        // Session.getDefaultInstance returns one shared session, so the properties given on the
        // first call are the ones used.
        Session session = Session.getDefaultInstance(props, null);

        MimeMessage msg = new MimeMessage(session);

        // Set the 'From' address.
        msg.setFrom(new InternetAddress(from));

        // Parse delimited TO addresses into InternetAddress[]
        InternetAddress[] addrs = InternetAddress.parse(to);
        // InternetAddress.parse accepts a comma-separated list, so build-minder may name several
        // recipients.
        msg.addRecipients(Message.RecipientType.TO, addrs);

        // Set the subject
        msg.setSubject(subject);

        // Create the content (text) part of the message
        MimeBodyPart textPart = new MimeBodyPart();
        textPart.setText(content);
        textPart.addHeader("Content-Type", "text/plain");

        // Add all the parts to the multi-part message
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(textPart);

        // Set the content
        msg.setContent(multipart);

        // Send the message
        Transport.send(msg);
    }

    /**
     * Overwrites the file at path with an HTML page giving the date, host, status and the given
     * output inside a pre block; an IOException is reported and swallowed so the schedule
     * continues.
     */
    public static void writeWebPage(String path, int buildStatus, InputStream input)
    {
        try
        {
            String hostIp = InetAddress.getLocalHost().toString();
            Date now = new Date();
            String title = now.toString() + " Build Status";
            // Any status other than the three constants, such as the -1 a client holds before any
            // build completes, shows as UNKNOWN.
            String status = "UNKNOWN";
            switch (buildStatus)
            {
                case IBuildClient.SUCCESS:
                    status = "SUCCEEDED";
                    break;
                    
                case IBuildClient.FAILURE:
                    status = "FAILED";
                    break;
                    
                case IBuildClient.ABORTED:
                    status = "was ABORTED";
                    break;
                    
                default:
                    break;
            }

            String buildOutputHeader = "The scheduled build on " + hostIp + " <b>" + status + "</b>.  The build output is as follows:\n\n";

            FileOutputStream fstream = new FileOutputStream(path);
            PrintStream out = new PrintStream(fstream);

            out.println("<html>");
            out.println("<head>");

            out.println("<title>Build Status</title>");

            out.println("</head>");
            out.println("<body>");

            out.println("<h1>" + title + "</h1>");
            out.println("<p>");
            out.println(buildOutputHeader);
            out.println("<p>");
            out.println("<pre>");
            
            byte[] buf = new byte[512];

            // available() serves as the end test for the in-memory stream main passes in, where it
            // gives the count of unread bytes; each read copies up to 512 of them.
            while(input.available() > 0)
            {
                out.write(buf, 0, input.read(buf));
            }
           
            out.println("</pre>");

            out.println("</body>");
            out.println("</html>");

            out.close();
        }
        catch (IOException e)
        {
            System.out.println("Failure writing status web page " + path + ": ");
            e.printStackTrace();
        }
    }
}
