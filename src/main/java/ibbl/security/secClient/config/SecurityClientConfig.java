/*
 * Loads the security client's key-value settings from a properties file under the context's config
 * root, and serves them through one shared instance. getInstance creates that instance on its
 * first call. Its constructor runs init, which fills the static Properties table that every getter
 * reads. The flag getters treat the integer 1 as on and any other integer as off. The period and
 * batch-size getters fall back to defaults when their key is absent.
 */
package ibbl.security.secClient.config;

import com.ibbl.context.ContextLocator;
import com.ibbl.core.exception.SystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Properties;

public class SecurityClientConfig {

	// Common Constant
	public static String MODULE_URL_SECURITY = "MODULE_URL_SECURITY";
	public static String SECURITY_ACTIVE = "SECURITY_ACTIVE";
	public static String FILE_PATH_AUDIT_TRAIL = "FILE_PATH_AUDIT_TRAIL";
	public static String SECURITY_CLIENT_AUDIT_SCHEDULER_ACTIVE = "SECURITY_CLIENT_AUDIT_SCHEDULER_ACTIVE";
	public static String SECURITY_CLIENT_AUDIT_SCHEDULER_PERIOD = "SECURITY_CLIENT_AUDIT_SCHEDULER_PERIOD";
	public static String ELS_AUDIT_SCHEDULER_ACTIVE = "ELS_AUDIT_SCHEDULER_ACTIVE";
	public static String AUDIT_TRAIL_BATCH_SIZE = "AUDIT_TRAIL_BATCH_SIZE";
	
	/**
	 * Shared by all callers and null until a load succeeds, so getInstance must run before any
	 * getter reads from it.
	 */
	private static Properties properties = null;
	private static SecurityClientConfig securityConfig = null;
	
	private SecurityClientConfig(){
		init();
	}
	
	public static SecurityClientConfig getInstance(){
		if(securityConfig == null){
			securityConfig = new SecurityClientConfig();
		}
		
		return securityConfig;
	}
	
	private void init(){
		// properties is static and is assigned only once the file is loaded, so the file is read
		// once per class load; a failed load throws, and the next getInstance tries again.
		if(properties == null){
			// Resolves to <config root>/classes/security-client-config.properties, joined with the
			// platform's path separator.
			String fileName = ContextLocator.getConfigRoot() + File.separator + "classes" + File.separator + "security-client-config.properties";
			try (FileInputStream in = new FileInputStream(fileName)) {
				Properties loaded = new Properties();
				loaded.load(in);
				// Assigned only after load completes, so a read error partway through leaves the
				// field null rather than half-filled.
				properties = loaded;
			} catch (FileNotFoundException e) {
				throw new IllegalStateException(new SystemException(e));
			} catch (Exception e) {
				throw new IllegalStateException(new SystemException(e));
			}
		}
	}
	
	public String getProperty(String propertyName){
		return properties.getProperty(propertyName);
	}
	
	public String getSecurityModuleUrl(){
		return getProperty(MODULE_URL_SECURITY);
	}
	
	public boolean isActiveSecurity(){
		// The value must parse as an integer; a missing key passes null to parseInt, which throws
		// NumberFormatException.
		int result = Integer.parseInt(getProperty(SECURITY_ACTIVE));
		return result==1;
	}
	
	public boolean isActiveScheduler(){
		int result = Integer.parseInt(getProperty(SECURITY_CLIENT_AUDIT_SCHEDULER_ACTIVE));
		return result==1;
	}
	
	public boolean isActiveElsAuditScheduler(){
		int result = Integer.parseInt(getProperty(ELS_AUDIT_SCHEDULER_ACTIVE));
		return result==1;
	}
	
	// Configured in seconds; defaults to three hours, returned in milliseconds
	public long getSchedulerPeriod(){
		long result = 0;
		String value = getProperty(SECURITY_CLIENT_AUDIT_SCHEDULER_PERIOD);
		if(value != null){
			// For example, a value of 3600 becomes 3,600,000 ms, and the default below works out
			// to 10,800,000 ms.
			result = 1000 * Long.parseLong(value);
		}else{
			result = 1000 * 60 * 60 * 3l;
		}
		return result;
		
	}
	
	public int getAuditTrailBatchSize(){
		int batchSize = 0;
		String batchSizeStr = getProperty(AUDIT_TRAIL_BATCH_SIZE);
		if(batchSizeStr != null){
			batchSize = Integer.parseInt(batchSizeStr);
		}else{
			// Used when the key is absent; a value that is present must parse as an integer.
			batchSize = 200;
		}
		return batchSize;
	}
}
