// Stand-in for the build server that BuildClientImpl and ScheduledBuildClient call (IBuildServer),
// which is not part of this tree: it runs the IBuilder it is given, one build at a time, sends the
// builder's log lines to the client as build output and reports the result through buildComplete.
package com.tallalin.vbr.tools.build;

import com.tallalin.vbr.util.BaseRemoteObject;

import java.net.URI;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.Properties;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;

public class BuildServer extends BaseRemoteObject implements IBuildServer
{
    static Category cat = Category.getInstance("BuildServer");

    private final Class _builderClass;

    private IBuilder _builder;
    private IBuildClient _client;
    private String _clientUid;
    private static int _builds = 0;

    public BuildServer(Class builderClass) throws RemoteException
    {
        _builderClass = builderClass;
    }

    public synchronized void startBuild(IBuildClient client, Properties props)
        throws StartBuildException, RemoteException
    {
        if(_client != null)
        {
            throw new StartBuildException("A build for " + _clientUid + " is already running");
        }
        final IBuilder builder;
        final IBuildClient buildClient = client;
        try
        {
            builder = (IBuilder)_builderClass.newInstance();
        }
        catch(Exception ex)
        {
            throw new StartBuildException("Unable to create builder " + _builderClass.getName(), ex);
        }
        _builder = builder;
        _client = client;
        _clientUid = client.getUid();
        final Properties buildProps = props;
        cat.info("Starting build for " + _clientUid);
        client.buildOutput("Build started for " + _clientUid + ", targets: " +
                           buildProps.getProperty("ant.build.targets", "") + "\n");

        new Thread("build " + (++_builds) + " for " + _clientUid)
        {
            public void run()
            {
                runBuild(builder, buildClient, buildProps);
            }
        }.start();
    }

    private void runBuild(IBuilder builder, final IBuildClient client, Properties props)
    {
        final Thread buildThread = Thread.currentThread();
        // the builder's log lines from this thread go to the client as build output
        AppenderSkeleton toClient = new AppenderSkeleton()
        {
            private boolean _clientLost = false;

            protected void append(LoggingEvent event)
            {
                if(!_clientLost && event.getThreadName().equals(buildThread.getName()))
                {
                    try
                    {
                        client.buildOutput(event.getRenderedMessage() + "\n");
                    }
                    catch(RemoteException ex)
                    {
                        // no more output to this client; the warning below is not sent either
                        _clientLost = true;
                        cat.warn("Unable to send output to the client: " + ex);
                    }
                }
            }

            public boolean requiresLayout()
            {
                return false;
            }

            public void close()
            {
            }
        };
        toClient.setThreshold(Level.INFO);
        Logger.getRootLogger().addAppender(toClient);

        int status;
        try
        {
            status = builder.build(props);
        }
        catch(Exception ex)
        {
            cat.error("Build failed: " + ex);
            status = IBuildClient.FAILURE;
        }
        finally
        {
            Logger.getRootLogger().removeAppender(toClient);
        }

        synchronized(this)
        {
            _client = null;
            _builder = null;
        }
        try
        {
            client.buildComplete(status);
        }
        catch(RemoteException ex)
        {
            cat.warn("Unable to report the build result to the client: " + ex);
        }
    }

    public void abortBuild(IBuildClient client) throws RemoteException
    {
        IBuilder builder;
        synchronized(this)
        {
            if(_client == null || !client.getUid().equals(_clientUid))
            {
                return;
            }
            builder = _builder;
        }
        cat.info("Aborting build for " + _clientUid);
        try
        {
            builder.abort();
        }
        catch(Exception ex)
        {
            cat.warn("Unable to abort the build: " + ex);
        }
    }

    /**
     * BuildServer <rmi URL> [builder class]: binds a server running the builder (DummyBuilder
     * by default) at the URL, starting a registry on its port if none answers there.
     */
    public static void main(String[] args) throws Exception
    {
        if(args.length < 1 || args.length > 2)
        {
            System.err.println("Usage: BuildServer <server RMI URL> [<builder class>]");
            System.exit(1);
        }
        Class builderClass = Class.forName(args.length > 1 ? args[1] : DummyBuilder.class.getName());
        int port = URI.create(args[0]).getPort();
        try
        {
            LocateRegistry.getRegistry(port < 0 ? 1099 : port).list();
        }
        catch(RemoteException ex)
        {
            LocateRegistry.createRegistry(port < 0 ? 1099 : port);
        }
        Naming.rebind(args[0], new BuildServer(builderClass));
        System.out.println("Build server bound at " + args[0] + " running " + builderClass.getName());
    }
}
