/*
 * Collects audit records, writes them as delimited lines to a file shared by all instances, and
 * later reads the finished files back and archives them. writeAuditTrail calls the subclass's
 * init(), checks each bean with verify(), and appends one record per bean to the static
 * auditTrailWriter. readAuditTrail first calls closeFileWriter, which closes that writer and
 * renames its .log file to .trl. It then parses every .log and .trl file in the given directory
 * and moves each file that yielded records into an archive subdirectory. The writer and file path
 * are static, so every instance shares one current file.
 */
package ibbl.security.common.bl;

import com.ibbl.common.DateUtil;
import com.ibbl.core.exception.BusinessException;
import com.ibbl.core.exception.SystemException;
import com.ibbl.fileparser.DirectoryReader;

import ibbl.security.common.bean.AuditTrailBean;
import ibbl.security.common.util.AuditFileParser;
import ibbl.security.secClient.config.SecurityClientConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.validator.GenericValidator;

public abstract class AuditTrailBL {
	
	/**
	 * A file's suffix marks its stage: the current file ends in .log, closeFileWriter renames it
	 * to .trl, and readAuditTrail turns .trl into .bak when it archives the file.
	 */
	public static final String AUDIT_TRAIL_FILE_EXTN_LOG = ".log";
	public static final String AUDIT_TRAIL_FILE_EXTN_TRK = ".trk";
	public static final String AUDIT_TRAIL_FILE_EXTN_TRL = ".trl";
	public static final String AUDIT_TRAIL_FILE_EXTN_BAK = ".bak";
	
	/**
	 * readAuditTrail scans only these two suffixes, so .trk and .bak files are never read back.
	 */
	public static final String[] READABLE_AUDIT_TRAIL_FILE_TYPE = new String[]{
													AUDIT_TRAIL_FILE_EXTN_LOG, 
													AUDIT_TRAIL_FILE_EXTN_TRL,};
	
	
	/**
	 * These are static, so all instances and subclasses share one directory, one current file path
	 * and one writer; in this class only closeFileWriter assigns any of them, by setting the
	 * writer to null.
	 */
	protected static String auditTrailFileDirPath = null;
	protected static String auditTrailFilePath = null;	
	protected static FileWriter auditTrailWriter = null;
	
	/**
	 * Each field of a record is followed by this character, the last field included, and each
	 * record then ends with carageReturn.
	 */
	public static final char delimiter = '|';
	public static final char carageReturn = '\n';
	
	/**
	 * Gives 17 digits with millisecond precision for the access date-time field of each record.
	 */
	public static final String dateFormat = "yyyyMMddHHmmssSSS";	
	
	/* Default Constructor */
	public AuditTrailBL() throws BusinessException{
		
	}
	
	protected abstract void init() throws BusinessException;
	
	/**
	 * Reads the audit trail files (*.log and *.trl) from the specified directory,
	 * sets all data from them into AuditTrailBean objects and returns them to the caller.<br>
	 * Files that held audit trails are renamed to *.bak and moved into the archive directory.
	 *   
	 * 
	 * @param trailDirectoryPath
	 * @return List of AuditTrailBean, or null if security is not active
	 * @throws BusinessException
	 * @throws SystemException
	 */
	public List<AuditTrailBean> readAuditTrail(String trailDirectoryPath) 
		throws BusinessException, SystemException {		
		
		// With security inactive, nothing is closed, read or moved, and the caller gets null
		// rather than an empty list.
		SecurityClientConfig secConfig = SecurityClientConfig.getInstance();
		if (!secConfig.isActiveSecurity()) {
			return null;
		}
		
		String auditTrailDirPath = trailDirectoryPath;
		
		if (GenericValidator.isBlankOrNull(auditTrailDirPath)) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Audit Trail Dir Path");
		}		
		
		/* create trail file archive directory if not exist */
		String auditTrailDirPathArchive = new StringBuffer()
				.append(auditTrailDirPath)
				.append(File.separator)
				.append("archive")
				.toString();

		// mkdirs also creates missing parents; if it returns false, the call stops before any file
		// is touched.
		File archiveDir = new File(auditTrailDirPathArchive);
		if(!archiveDir.exists()) {
			if(!archiveDir.mkdirs()) {
				throw new SystemException("System fails to create audit trail archive directory: "+auditTrailDirPathArchive);
			}
		}
		
		/* close the current audit trail file writer so its file becomes readable */
		try {
			// Runs before the scan so the current file is closed and renamed before parsing; the
			// writer is now null, so the next writeAuditTrail depends on init() to open a new one.
			closeFileWriter();
		} catch (IOException e) {
			e.printStackTrace();
			throw new SystemException(e.getMessage());
		}

		/* read all trail file */
		List<File> files = new Vector<File>();
		
		/* take all redable(trl and log) files */
		for(String fileType:READABLE_AUDIT_TRAIL_FILE_TYPE){
			// Each suffix is scanned in turn, so .log files are listed before .trl files; a null
			// or empty array adds nothing.
			File[] fileArray = DirectoryReader.readDirectory(auditTrailDirPath,fileType);
			
			if(fileArray != null && fileArray.length > 0) 
			{
				for(File f:fileArray){
					files.add(f);
				}				
			}
			
		}
		
		
		// If neither a .log nor a .trl file is present, the call fails instead of returning an
		// empty list.
		if(files.size()==0) 
		{
			/* no file found */
			
			throw new BusinessException("MSG_ZERO_LENGTH", "Audit Trail ".concat(AUDIT_TRAIL_FILE_EXTN_TRL)
																			.concat(" File at directory ")
																			.concat(auditTrailDirPath));
		}
		
		/* read all trail file */
		List<AuditTrailBean> auditTrailBeanListAll = new Vector<AuditTrailBean>();
		
		for(File file : files) {
			
			try {
				
				// A new parser is made for each file; an IOException or ParseException on any file
				// ends the loop, so records gathered from earlier files are not returned even
				// though those files are already archived.
				AuditFileParser fileParser = new AuditFileParser();
				List<AuditTrailBean> auditTrailBeanList = fileParser.readFile(file);
				
				// A file that parses to null or to no records adds nothing and stays in the
				// scanned directory, so a later call reads it again.
				if(auditTrailBeanList == null || auditTrailBeanList.size()==0) {						

					new SystemException("\n**No audit trail found at file : "
							.concat(file.getAbsolutePath()));
					
				}else {
					auditTrailBeanListAll.addAll(auditTrailBeanList);
	
					String fileName = file.getAbsolutePath();
					// Only a trailing .trl is replaced: x.trl becomes x.bak, while y.log keeps its
					// name and is moved as it is.
					String newFileName = fileName.replaceAll(Pattern.quote(AUDIT_TRAIL_FILE_EXTN_TRL) + "$", AUDIT_TRAIL_FILE_EXTN_BAK);
					File newFile = new File(newFileName);
					
				    boolean rs = file.renameTo(newFile);
				    
				    // If the rename fails, the file stays in place while its records are already
				    // in the result list.
				    if(!rs) {
				    	new SystemException("System fails to rename security client audit trail file : "+fileName);
				    
			    	}else {
			    		
			    		// With createDestDir true, commons-io creates the archive directory if it
			    		// is missing; a file of the same name already in the archive raises an
			    		// IOException, which ends the call as a SystemException.
			    		FileUtils.moveToDirectory(newFile, 
			    								  new File(auditTrailDirPathArchive), 
			    								  true);
			    	}
				}
				
			}catch(IOException ioe) {
			
				throw new SystemException(ioe.getMessage());
			
			} catch (ParseException e) {
				throw new SystemException(e.getMessage());
			} 
		}
	
		return auditTrailBeanListAll;

	}	
	
	/**
	 * @param auditTrailBean
	 * @throws BusinessException
	 */
	public void writeAuditTrail(AuditTrailBean auditTrailBean) throws BusinessException{
		
		// Wraps the single bean so validation, formatting and the flush follow one path.
		List<AuditTrailBean> auditTrailBeans = new ArrayList<AuditTrailBean>();
		auditTrailBeans.add(auditTrailBean);
		
		writeAuditTrail(auditTrailBeans);
	}
	
	/**
	 * @param auditTrailBeans
	 * @throws BusinessException
	 */
	public void writeAuditTrail(List<AuditTrailBean> auditTrailBeans) throws BusinessException{
		
		// init() runs on every call, before any bean is checked; the loop then appends to the
		// static auditTrailWriter, so a writer still null after init ends in a
		// NullPointerException.
		init();
		try {			
			
			StringBuffer buffer  =null;		
			for(AuditTrailBean auditTrailBean : auditTrailBeans){
				
				// Beans are checked one at a time as they are written, so an invalid bean stops
				// the loop after earlier beans of the list were already appended to the writer.
				verify(auditTrailBean);				
				buffer = new StringBuffer();
				
				// Field order: OID, privilege, date-time, workstation, ref, amount, note, user ID,
				// emp ID. For example, OID null, privilege P1, workstation WS1, user u1 and the
				// rest null give "_|P1|<17 digits>|WS1|_|0|_|u1|_|" followed by a newline.
				if(auditTrailBean.getUserOID()!=null){
					
					buffer.append(auditTrailBean.getUserOID()).append(delimiter);
					
				}else{
					
					buffer.append("_").append(delimiter);
					
				}	
				
				buffer.append(auditTrailBean.getPrivilegeID()).append(delimiter);
				buffer.append(DateUtil.toStringWithFormat(auditTrailBean.getAccessDateTime(),dateFormat)).append(delimiter);
				
				if(auditTrailBean.getWorkStationAddress()!=null){
					
					buffer.append(auditTrailBean.getWorkStationAddress()).append(delimiter);
					
				}else{
					
					buffer.append("_").append(delimiter);
				}
				
				if(auditTrailBean.getRefID()!=null){
					
					buffer.append(auditTrailBean.getRefID()).append(delimiter);
					
				}else{
					
					buffer.append("_").append(delimiter);
					
				}	
				
				// A null amount is written as 0, not _, unlike the other optional fields.
				if(auditTrailBean.getTxAmount()!=null){
					buffer.append(auditTrailBean.getTxAmount().toString()).append(delimiter);
					
				}else{
					buffer.append("0").append(delimiter);
					
				}
				
				if(auditTrailBean.getNote()!=null){
					buffer.append(auditTrailBean.getNote()).append(delimiter);
					
				}else{
					buffer.append("_").append(delimiter);
					
				}
				
				// User ID, privilege ID and access date-time need no null guard here because
				// verify has already rejected null or blank values.
				buffer.append(auditTrailBean.getUserID()).append(delimiter);
				
				if(auditTrailBean.getEmpID()!=null){
					buffer.append(auditTrailBean.getEmpID()).append(delimiter);
					
				}else{
					buffer.append("_").append(delimiter);
					
				}		
				
				buffer.append(carageReturn);
				auditTrailWriter.append(buffer);
				
			}
			
			// There is one flush per call, after all records are appended; an IOException here or
			// in append is rethrown as a BusinessException.
			auditTrailWriter.flush();

		} catch (IOException e) {
			throw new BusinessException(e);
		}
	}
	
	/**
	 * @param auditTrailBean
	 * @throws BusinessException
	 */
	public void verify(AuditTrailBean auditTrailBean)  throws BusinessException{
		
		// The checks run in this order and the first failure throws; optional fields are not
		// checked because writeAuditTrail writes placeholders for them.
		if (auditTrailBean == null) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Audit Trail Info");
		}

		if (GenericValidator.isBlankOrNull(auditTrailBean.getUserID())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "User ID");
		}

		if (GenericValidator.isBlankOrNull(auditTrailBean.getPrivilegeID())) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Privilege ID");
		}

		if (auditTrailBean.getAccessDateTime() == null) {
			throw new BusinessException("MSG_ZERO_LENGTH", "Access Date-Time");
		}
	}	
	
	
	/**
	 * Returns the shared static value, which stays null unless a subclass assigns it.
	 */
	public static String getAuditTrailFileDirPath() {
		return auditTrailFileDirPath;
	}
	
	public static String getAuditTrailFilePath() {
		return auditTrailFilePath;
	}	

	/**
	 * Closes the audit trail writer, renames its *.log file to *.trl and clears the writer, so the
	 * next init() opens a new file.
	 * 
	 * @throws IOException
	 */
	public void closeFileWriter() throws IOException{
		
		// A null writer makes this a no-op, so a second call does nothing; auditTrailFilePath
		// still holds the old .log path afterwards.
		if (auditTrailWriter != null) {
			auditTrailWriter.close();
			auditTrailWriter = null;
			
			if (auditTrailFilePath != null){
				File file = new File(auditTrailFilePath);
				String fileName = file.getAbsolutePath();
				// For example, /dir/a.log becomes /dir/a.trl; a path that does not end in .log is
				// passed to renameTo unchanged.
				String newFileName = fileName.replaceAll(Pattern.quote(AUDIT_TRAIL_FILE_EXTN_LOG) + "$", AUDIT_TRAIL_FILE_EXTN_TRL);
				file.renameTo(new File(newFileName));				
				
			}			
		}		
		
	}

}
