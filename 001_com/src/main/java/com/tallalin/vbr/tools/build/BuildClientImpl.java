/*
 * Runs a build on a remote build server over RMI and acts as the client the server calls back with
 * output and completion. main parses the command line into a server URL, target list and
 * properties, installs a security policy, looks up the server and calls build(), which passes this
 * client and the properties to startBuild. The server then drives buildOutput and buildComplete,
 * and the shared _isBuilding flag tells main's polling loop and its shutdown hook whether a build
 * is still running.
 */
package com.tallalin.vbr.tools.build;

import com.tallalin.vbr.util.BaseRemoteObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Properties;
import java.util.Vector;

/**
 * Remote callback object: it echoes build output locally and records the build's final status.
 */
public class BuildClientImpl extends BaseRemoteObject implements IBuildClient
{
    private IBuildServer _server;
    private Properties _props;
    private String _uid;
    private boolean _isBuilding = false;
    /**
     * Extra destinations for build output, written in the order they were added.
     */
    private Vector _outStreams = new Vector();
    /**
     * Stays -1 until buildComplete stores the server's status.
     */
    private int _buildStatus = -1;

    public BuildClientImpl(IBuildServer server, Properties props)
        throws RemoteException
    {
        _server = server;
        _props = props;

        try
        {
            // InetAddress.toString gives a "hostname/address" string; if the local host cannot be
            // resolved, a timestamped placeholder is used instead.
            _uid = InetAddress.getLocalHost().toString();
        }
        catch(UnknownHostException ex)
        {
            _uid = "[Unknown host IP at time " + System.currentTimeMillis() + "]";
        }
    }

    /**
     * Add an output stream on this build client.  The specified stream
     * will receive all data that would normally be output to System.out.
     */
    public void addOutputStream(OutputStream out)
    {
        _outStreams.addElement(out);
    }

    /**
     * Notification that the build is complete.
     */
    public void buildComplete(int buildStatus)
    {
        // Clearing the flag is what ends main's wait loop and stops the shutdown hook from
        // aborting a build that has already finished.
        setIsBuilding(false);

        _buildStatus = buildStatus;

        // A status other than the three known constants is still stored but prints nothing.
        switch(buildStatus)
        {
            case SUCCESS:
                System.out.println("Build completed successfully.");
                break;

            case FAILURE:
                System.out.println("Build completed with failures.");
                break;

            case ABORTED:
                System.out.println("Build aborted prior to completion.");
                break;
        }
    }

    /**
     * Get the status of the completed build.  One of:
     * <ul>
     * <li>SUCCESS</li>
     * <li>FAILURE</li>
     * <li>ABORTED</li>
     * </ul>
     * 
     * @return the build status
     */
    public int getBuildStatus()
    {
        return _buildStatus;

    }

    /**
     * Send a message to be printed by this build client.
     */
    public void buildOutput(String msg)
    {
        // Output goes to System.out first, then to each added stream as bytes in the platform
        // default charset.
        System.out.print(msg);

        for(int i=0; i < _outStreams.size(); i++)
        {
            OutputStream out = (OutputStream)_outStreams.elementAt(i);

            try
            {
                out.write(msg.getBytes());
            }
            catch(Exception ex)
            {
            }
        }
    }
    
    /*
     * a unique identifier for this client
     */
    public String getUid()
    {
        return _uid;
    }

    public synchronized boolean isBuilding()
    {
        return _isBuilding;
    }

    public synchronized void setIsBuilding(boolean isBuilding)
    {
        _isBuilding = isBuilding;
    }

    public void build() throws StartBuildException, RemoteException
    {
        boolean started = false;
        // The flag is raised before startBuild so that a buildComplete callback arriving before
        // startBuild returns is not overwritten by a later true.
        setIsBuilding(true);
        try
        {
            _server.startBuild(this, _props);
            started = true;
        }
        finally
        {
            // If startBuild throws, the flag is cleared so the wait loop and shutdown hook see no
            // running build.
            if(!started)
            {
                setIsBuilding(false);
            }
        }
    }

    public static void main(String[] args) throws Exception
    {
        int ai = 0;
        String url = null;
        String targets = "";

        boolean waitForBuild = true;
        Properties props = new Properties();

        try
        {
            for(ai=0; ai < args.length; ai++)
            {
                if(args[ai].equals("-nowait"))
                {
                    // don't wait for build completion  
                    waitForBuild = false;
                }
                else if(args[ai].equals("-email"))
                {
                    // Takes the next argument as the address; if it is missing, the index error
                    // reaches the catch below and prints usage.
                    props.setProperty("build.notify.email", args[++ai]);
                }
                else if(args[ai].indexOf("-D") == 0)
                {
                    // Splits at the first "=", so "-Da=b=c" sets a to "b=c"; without an "=" the
                    // substring call throws and usage is printed.
                    int index = args[ai].indexOf("=");
                    props.setProperty(args[ai].substring(2, index), args[ai].substring(index+1));
                }
                else if(url == null)
                {
                    url = args[ai];
                }
                else
                {
                    targets += args[ai] + " ";
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.err.println("Usage: BuildClientImp " +
                               " [-nowait] [-email <email addr>]" +
                               " <server RMI URL> [<target1> <target2> ...]");
            System.exit(1);
        }

        if(url == null)
        {
            System.err.println("Usage: BuildClientImp " +
                               " [-nowait] [-email <email addr>]" +
                               " <server RMI URL> [<target1> <target2> ...]");
            System.exit(1);
        }

        // The security manager lets RMI download classes from the server. Classes of this
        // client's class path may do anything; downloaded classes get what the JDK's policy
        // gives any code.
        final Policy defaultPolicy = Policy.getPolicy();
        final ClassLoader appLoader = ClassLoader.getSystemClassLoader();
        final ClassLoader platformLoader = ClassLoader.getPlatformClassLoader();
        Policy.setPolicy(new Policy()
        {
            public boolean implies(ProtectionDomain domain, Permission perm)
            {
                ClassLoader loader = domain.getClassLoader();
                // A null loader is the bootstrap loader, so classes from the bootstrap, platform
                // or application loaders pass every check, and any other loader falls back to the
                // previous policy.
                return loader == null || loader == appLoader || loader == platformLoader
                    || defaultPolicy.implies(domain, perm);
            }

            public PermissionCollection getPermissions(CodeSource codesource)
            {
                return defaultPolicy.getPermissions(codesource);
            }
        });
        System.setSecurityManager(new SecurityManager());

        System.out.println("Invoking build server at " + url);

        IBuildServer server = null;

        try
        {
            server = (IBuildServer)Naming.lookup(url);
        }
        catch(UnmarshalException ex)
        {
            System.err.println(
               "Required classes cannot be downloaded from the server. Exception: ");
            ex.printStackTrace();
            return;
        }
        catch(Exception ex)
        {
            System.err.println("Unable to lookup build server at " + url + ". Exception: ");
            ex.printStackTrace();

            System.err.println("Check that a build server is running at the specified URL (" +
                                url + ").");
            return;
        }

        // The variable is reassigned above, so a final copy is needed for the anonymous shutdown
        // hook to capture it.
        final IBuildServer serverRef = server;

        props.setProperty("ant.build.targets", targets);
        final BuildClientImpl client = new BuildClientImpl(serverRef, props);

        if(waitForBuild)
        {
            // Abort the running build on the server if this client exits early
            Runtime.getRuntime().addShutdownHook(new Thread()
            {
                public void run()
                {
                    System.out.println("Client exiting");
                    try
                    {
                        if(client.isBuilding())
                        {
                            serverRef.abortBuild(client);
                        }
                    }
                    catch(Exception ex)
                    {
                        System.out.println("Exception aborting build:");
                        ex.printStackTrace();
                    }
                }
            });
        }

        try
        {
            client.build();
        }
        catch(StartBuildException ex)
        {
            System.out.println("Unable to start build: " + ex.getMessage());
            // build() has already cleared the flag, so the shutdown hook triggered by this exit
            // does not try to abort.
            System.exit(1);
        }

        if(waitForBuild)
        {
            // Polls once a second until buildComplete clears the flag.
            while(client.isBuilding())
            {
                Thread.currentThread().sleep(1000);
            }
        }
        else
        {
            System.out.println("Detaching from server " + url);
        }

        // The explicit exit ends the JVM even though the exported remote object would otherwise
        // keep it alive.
        System.exit(0);
    }
}
