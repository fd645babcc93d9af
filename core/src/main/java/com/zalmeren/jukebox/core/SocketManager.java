/*
 * Uses local TCP port 1492 both as a single-instance lock and as a command channel between
 * instances. The constructor decides the role: a help or -x argument, or a failed bind, makes this
 * process a client that prints help or forwards its first argument and then throws
 * PreviousInstanceException. Otherwise the bound ServerSocket is kept and a background thread
 * accepts connections, reads one line from each, and hands it to Core either as a console command
 * or as a path to open.
 */
package com.zalmeren.jukebox.core;

import com.zalmeren.jukebox.PreviousInstanceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketManager {
	private Core core;
	private ServerSocket serverSocket = null;
	private boolean running = true;
    
	public SocketManager(String[] args, Core core) throws PreviousInstanceException {
		this.core = core;
		// Because of short-circuiting, -h, --help and -x skip checkForPrevious, so the port is not
		// bound for them and -x is forwarded to a running instance.
		if ((args.length > 0) && (args[0].equals("-h")||args[0].equals("--help")||args[0].equals("-x")) || checkForPrevious()) {
		    handleArgs(args);  
		    throw new PreviousInstanceException();
		} else {
		    startListenerThread();
		}
	}
	
    /**
     * Binding the port is the lock itself; a successful bind leaves the socket in serverSocket for
     * the listener thread. Any IOException is treated as another instance holding it.
     */
    private boolean checkForPrevious() {
    	serverSocket = null;
    	try {
    	    serverSocket = new ServerSocket(1492);
    	    return false;//bound, so no previous instance
    	} catch (BindException e) {
    	     return true;//could not bind, so an instance exists
    	} catch (IOException e) {
    	    return true;//unknown exception, again an instance may exist
    	}
    }
    
    /**
     * Only args[0] is used. An argument that is neither a known flag nor an existing file is not
     * sent, though the constructor still throws afterwards.
     */
    private void handleArgs(String[] args) {
		if (args.length > 0) {
		    String arg = args[0];
		    if (arg.equals("--help")||arg.equals("-h")) {
		    	printHelp();
		    } else if (arg.equals("-r") || arg.equals("-p") || arg.equals("-u") || arg.equals("-s") || arg.equals("-t") || arg.equals("-f") || arg.equals("-x")) {
		    	passArgs(args);
		    } else {
		    	File file = new File(args[0]);
		    	if (file.isFile()) {
		    		passArgs(args);
		    	}
		    }
		}		
	}
    
    private void printHelp() {
    	System.out.println("-h, --help              Display this text and exit.");
    	System.out.println("-r                      Skip backwards in playlist");
    	System.out.println("-p                      Start playing current playlist");
    	System.out.println("-u                      Pause current song");
    	System.out.println("-s                      Stop current song");
    	System.out.println("-t                      Pause if playing, play otherwise");
    	System.out.println("-f                      Skip forward in playlist");
    	System.out.println("-x                      Close the application");
    }
    
    /**
     * Sends args[0] as one line and closes. If no instance is listening, the connection fails and
     * the process exits with status 1.
     */
    private void passArgs(String[] args) {
    	Socket previousSocket = null;
        PrintWriter out = null;
        
        try {
            previousSocket = new Socket("localhost", 1492);
            // Autoflush makes println push the line out before the socket is closed.
            out = new PrintWriter(previousSocket.getOutputStream(), true);
        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: localhost.");
            System.exit(1);
        } catch (IOException e) {
            System.err.println("Couldn't get I/O for the connection to: localhost.");
            System.exit(1);
        }
        if (args.length > 0) {
            out.println(args[0]);
        }
        out.close(); 
        try {
            previousSocket.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
    
    private void startListenerThread() {
		Thread listenerThread = new Thread("socketListenerThread") {
			@Override
			public void run() {
		        Socket clientSocket = null;
		        InetAddress localhost = null;
		        try {
		        	// The resolved localhost address is what each peer address is compared with.
		        	localhost = InetAddress.getByName("localhost");
		        } catch (Exception e) {
		        	System.out.println("localhost unknown.  wtf");
		        	return;
		        }
		        BufferedReader in = null;
		        InputStreamReader source = null; 
		        while (running) {
		        	try {
		        	    // accept blocks until a client connects; a failed accept ends the thread,
		        	    // so no more commands are received.
		        	    clientSocket = serverSocket.accept();
		        	} catch (IOException e) {
		        	    System.out.println("Accept failed: 4444");
		        	    return;
		        	}
		        	
		        	if (clientSocket.getInetAddress().equals(localhost)) {
		        		String line;
		        		try {
		        			
		        		    source = new InputStreamReader(clientSocket.getInputStream());
		        		    in = new BufferedReader(source);
		        		    
		        		} catch (IOException e) {
		        		    System.out.println("in or out failed");
		        		    return;
		        		}
		        		try {
		        		    // Each connection carries one line; later lines from the same client
		        		    // are not read.
		        		    line = in.readLine();
		        		  } catch (IOException e) {
		        		    System.out.println("Read failed");
		        		    return;
		        		  }
		        		// A client that closes without sending a line sends nothing to act on.
		        		if (line == null) line = "";
		        		
		        		// These are the seven flags handleArgs forwards; any other text, including
		        		// an empty line, goes to core.openFile as a path.
		        		if (line.equals("-r") || line.equals("-p") || line.equals("-u") || line.equals("-s") || line.equals("-t") || line.equals("-f") || line.equals("-x")) {
		        			core.runConsoleCommand(line);
		    	    	} else {
		    		    	core.openFile(line);
		    	    	}
		        		
		        		// Errors while closing are ignored so the loop keeps serving.
		        		try {
		        			in.close();
		        			source.close();
		        		    clientSocket.close();
		        		} catch (Exception e) {}
		        	} else {
		        		// A non-local peer ends the loop, so the thread stops accepting entirely
		        		// rather than only dropping that connection.
		        		System.out.println("connection from outside rejected");
		        		break;
		        	}
		
		        }

			}

		    @Override
			protected void finalize() {
		        try {
		        	serverSocket.close();
		        } catch (IOException e) {
		        	System.out.println("Could not close socket");
		        }
		    }

		};

		listenerThread.start();
	}

}
