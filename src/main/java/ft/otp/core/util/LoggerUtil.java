/*
 * Wraps a log4j Logger chosen at construction by module name or by class. A null argument falls
 * back to the root logger under the name NoModule. Every level-named helper funnels into the
 * four-argument log, which checks the level and then hands the message, throwable and a caller
 * class name to log4j.
 */
package ft.otp.core.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LoggerUtil {
	private final static Logger root = Logger.getRootLogger();
	/**
	 * The three-argument log passes this as the caller class name. log4j works out location info
	 * from the stack frame just past the named class.
	 */
	private final static String callerClass = LoggerUtil.class.getName();
	private final static String noModule = "NoModule";
	
	private String module = null;
	private Logger logger = null;
	
	/**
	 * A null name selects the root logger, but module still gets a value, so the helpers never
	 * pass null as the caller class.
	 */
	public LoggerUtil(String module) {
		if( module != null ) {
			this.module = module;
			logger = Logger.getLogger(this.module);
		} else {
			this.module = noModule;
			logger = root;
		}
	}
	
	public LoggerUtil(Class<?> clazz) {
		if( clazz != null ) {
			module = clazz.getName();
			logger = Logger.getLogger(clazz);
		} else {
			module = noModule;
			logger = root;
		}
	}
	
    public void log( Level level, Throwable t, String msg ){
		log(level,t,msg,callerClass);
    }
    
    /**
     * callingClass reaches log4j as the caller's fully qualified class name, and the level-named
     * helpers pass the module name here. When the level is disabled, the method returns without
     * creating a log event.
     */
    public void log( Level level, Throwable t, String msg, String callingClass ){
	    if( logger.isEnabledFor(level) )
	    	logger.log(callingClass,level,msg,t);
    }
    
    /**
     * Level.FATAL passes every threshold but OFF, so these methods log whenever the logger has any
     * level enabled.
     */
    public void log( String msg ) {
    	log(Level.FATAL,null,msg,module);
    }

    public void log( Throwable t ) {
    	log(Level.FATAL,t,null,module);
    }

    public void log( Throwable t, String msg ) {
    	log(Level.FATAL,t,msg,module);
    }
    
    public void logDebug( String msg ) {
    	log(Level.DEBUG,null,msg,module);
    }

    public void logDebug( Throwable t ) {
    	log(Level.DEBUG,t,null,module);
    }

    public void logDebug( Throwable t, String msg ) {
    	log(Level.DEBUG,t,msg,module);
    }

    public void logInfo( String msg ) {
    	log(Level.INFO,null,msg,module);
    }

    public void logInfo( Throwable t ) {
    	log(Level.INFO,t,null,module);
    }

    public void logInfo( Throwable t, String msg ) {
    	log(Level.INFO,t,msg,module);
    }
    
    public void logWarn( String msg ) {
    	log(Level.WARN,null,msg,module);
    }

    public void logWarn( Throwable t ) {
    	log(Level.WARN,t,null,module);
    }

    public void logWarn( Throwable t, String msg ) {
    	log(Level.WARN,t,msg,module);
    }
    
    public void logError( String msg ) {
    	log(Level.ERROR,null,msg,module);
    }

    public void logError( Throwable t ) {
    	log(Level.ERROR,t,null,module);
    }

    public void logError( Throwable t, String msg ) {
    	log(Level.ERROR,t,msg,module);
    }
    
    public void logFatal( String msg ) {
    	log(Level.FATAL,null,msg,module);
    }

    public void logFatal( Throwable t ) {
    	log(Level.FATAL,t,null,module);
    }

    public void logFatal( Throwable t, String msg ) {
    	log(Level.FATAL,t,msg,module);
    }
}
