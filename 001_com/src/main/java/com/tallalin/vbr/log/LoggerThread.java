package com.tallalin.vbr.log;

/**
* This thread removes messages from the LogQueue and writes them to the logs
* using an ILogger.
*/
public class LoggerThread extends Thread
{
  private final LogQueue _queue;
  private final ILogger _logger;
  
  /**
   * The queue is read from the server once, here; this thread keeps that same queue for its whole
   * life.
   */
  public LoggerThread(LogServer server, ILogger logger)
  {
    _queue = server.getLogQueue();
    _logger = logger;
  }
  
  /**
  * The main loop for this thread.
  */

  @Override
  public void run() 
  {
    // The loop has no exit; each failure is handled inside, so one bad fetch or write does not end
    // the thread.
    while (true)
    {
      
      LogMessage message = null;
      try
      {
        message = _queue.getMessage();
      }
      catch (RuntimeException e)
      {
        // A failed fetch becomes a message of its own, so the error is still passed to the logger.
        message = new LogMessage(
          0L, 1, this.getClass().getName(), 
          "Exception getting message from LogQueue: " + e);
      }
      
      try
      {
       _logger.log(message);
      }
      catch (RuntimeException e)
      {
        // If the logger itself fails, the error goes to stderr; the message is dropped and the
        // loop goes on.
        System.err.println("Error writing message [" + message + 
          "] to logger: " + e);
          e.printStackTrace();
      }
      

    }
  }
}
