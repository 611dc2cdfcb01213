/*
 * Writes sales records (saldo items, storno items, bons, sold-product CSVs and print jobs) as
 * timestamped files under the base directory, and sends some of them to a server. The three
 * sendXxxToServer methods pick HTTP or FTP from Config.USE_HTTP_SERVER. The chosen private sender
 * first calls the matching save method, then hands the written file's name and content (HTTP) or
 * its path (FTP) to an HttpUtils or FtpUploadUtil task and starts it. The single bon and storno
 * senders and both database uploads wait on get() and return the task's flag, while the item-list
 * senders return once their tasks are started. The class also exports a re-keyed copy of the sales
 * database for FTP upload, copies the databases into dated backup folders, writes timestamped log
 * lines to external storage, and runs a named JavaScript function with Rhino.
 */
package de.meltadex.mobilegastrolite.modul;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SqlLiteCryptedHelper;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.util.FtpUploadUtil;
import de.meltadex.mobilegastrolite.util.HttpUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

/**
 * @category Modul
 * Генерация файлов продаж
 *о отправка бонов на сервер и т.п.
 *
 */
@SuppressLint("NewApi")
public class CommunicateModul {

	private static final String LOG_TAG = "CommunicateModul";
	private static final boolean PRINT_LOG = false;

	private static final boolean DELETE_LOCAL_FILE_BY_SEND_SUCCESSFULL = false;

	/**
	 * Dispatches on Config.USE_HTTP_SERVER. remoteDir is passed only on the FTP path; the HTTP
	 * sender targets Config.SALDO_SERVER_SCRIPT and receives host and port without using them.
	 */
	public static boolean sendSaldoItemsToServer( Vector<CompositeOrderItem> saldoItems, User user, 
			String host, int port, String userName, String password, String remoteDir ) {
		if ( Config.USE_HTTP_SERVER ) {
			return sendSaldoItemsToHttpServer(  saldoItems, user,  
					host,  port,  userName,  password);
		}
		else {
			return sendSaldoItemsToFtpServer( saldoItems, user, 
					host, port, userName, password, remoteDir );
		}
	}

	/**
	 * Same dispatch as above for a whole bon; both paths wait for their transfer and return its
	 * flag.
	 */
	public static boolean sendBonToServer( Bon bon, User user, 
			String host, int port, String userName, String password, String remoteDir ) {
		if ( Config.USE_HTTP_SERVER ) {
			return sendBonToHttpServer(  bon, user,  
					host,  port,  userName,  password);
		}
		else {
			return sendBonToFtpServer( bon, user, 
					host, port, userName, password, remoteDir );
		}
	}

	/**
	 * Same dispatch for one storno item; both paths save a single storno file and wait for the
	 * transfer result.
	 */
	public static boolean sendSaldoStornoItemToServer( CompositeOrderItem saldoStornoItem, User user, 
			String host, int port, String userName, String password, String remoteDir ) {
		if ( Config.USE_HTTP_SERVER ) {
			return sendSaldoStornoItemToHttpServer(  saldoStornoItem, user,  
					host,  port,  userName,  password);
		}
		else {
			return sendSaldoStornoItemToFtpServer( saldoStornoItem, user, 
					host, port, userName, password, remoteDir );
		}
	}

	
	/**
	 * Gives each non-null item its own file through saveSaldoItem, reads the file back and posts
	 * it. The result becomes true as soon as any item got a file and had its request started;
	 * responses are not awaited. Example: items [a, null, b], where b fails to save twice, post
	 * only a and return true.
	 */
	private static boolean sendSaldoItemsToHttpServer( Vector<CompositeOrderItem> saldoItems, User user, 
			String host, int port, String userName, String password ) {
		// The login names the files here, whereas the bon and storno senders use getName().
		if ( user == null || user.getLogin() == null ) {
			return false;
		}
		if ( saldoItems == null ) {
			return false;
		}
		String filePath = null;
		boolean isSaldoItemSendSuccessfull = false;
		for( int ii = 0; ii < saldoItems.size(); ii ++ ) {
			CompositeOrderItem orderItem = saldoItems.get( ii );
			if ( orderItem == null ) {
				continue ;
			}
			String userLogin = user.getLogin();
			// saveSaldoItem already retries its own write once; this outer retry repeats the whole
			// save after one second, so the file also gets a new timestamp.
			filePath = saveSaldoItem( orderItem, userLogin );
			if ( filePath == null ) {
				DevicesUtil.Sleep( 1000 );
	    		filePath = saveSaldoItem( orderItem, userLogin );
			}
			if ( filePath == null ) {
				continue ;
			}
			String content = FileUtil.readFileAsString( filePath );
			// Keeps the part after the last separator, so a path ending in /dir/u_T.ext gives
			// u_T.ext.
			String fileName = filePath.substring( filePath.lastIndexOf( File.separator ) + 1 );
			
	   		// The request carries four pairs: the file name, the credentials, and the whole file
	   		// content as text.
	   		List<NameValuePair> params = new ArrayList<NameValuePair>( 2 );
	   		params.add( new BasicNameValuePair( "fileName", fileName ) );
	   		params.add( new BasicNameValuePair( "userName", userName ) );
	   		params.add( new BasicNameValuePair( "userPassword", password )  );
	   		params.add( new BasicNameValuePair( "content", content ) );
	   		
	   		HttpUtils httpUtils = new HttpUtils( Config.SALDO_SERVER_SCRIPT, params, fileName  ); 
	    	
	   		httpUtils.execute();
			
			// Set once the request is started, without looking at its outcome.
			isSaldoItemSendSuccessfull = true;
		}
		return isSaldoItemSendSuccessfull;
	}

	
	/**
	 * Saves the bon under the user's name, posts its JSON to Config.BON_SERVER_SCRIPT, waits for
	 * the task, and returns its response flag. It returns false without sending anything if the
	 * user, the name or the save is missing.
	 */
	private static boolean sendBonToHttpServer( Bon bon, User user, 
			String host, int port, String userName, String password ) {
		if ( user == null || user.getName() == null ) {
			return false;
		}

		String filePath = null;
			
		boolean isSaldoItemSendSuccessfull = false;
		String userLogin = user.getName();

		filePath = saveBon( bon, userLogin );

		if ( filePath == null ) {
    		return false;
		}
		String content = FileUtil.readFileAsString( filePath );
		String fileName = filePath.substring( filePath.lastIndexOf( File.separator ) + 1 );
		
   		List<NameValuePair> params = new ArrayList<NameValuePair>( 2 );
   		params.add( new BasicNameValuePair( "fileName", fileName ) );
   		params.add( new BasicNameValuePair( "userName", userName ) );
   		params.add( new BasicNameValuePair( "userPassword", password )  );
   		params.add( new BasicNameValuePair( "content", content ) );
    	
   		HttpUtils httpUtils = new HttpUtils( Config.BON_SERVER_SCRIPT, params, fileName  ); 

   		httpUtils.execute();

   		// The response flag is read once the send has ended.
   		try { httpUtils.get(); } catch ( Exception ex ) { }
	   		
   		// An exception from get() is ignored, so the return value is always the task's response
   		// flag.
   		isSaldoItemSendSuccessfull = httpUtils.isResponseContentFlag(); 
			
		return isSaldoItemSendSuccessfull;
	}

	
	/**
	 * Follows the bon flow but posts to the saldo script; the only difference from a saldo item
	 * upload is SALDO_STORNO_FILE_EXTENSION in the file name.
	 */
	private static boolean sendSaldoStornoItemToHttpServer( CompositeOrderItem saldoStornoItem, User user, 
			String host, int port, String userName, String password ) {
		if ( user == null || user.getName() == null ) {
			return false;
		}

		String filePath = null;
			
		boolean isSaldoItemSendSuccessfull = false;
		String userLogin = user.getName();

		filePath = saveSaldoStornoItem( saldoStornoItem, userLogin );

		if ( filePath == null ) {
    		return false;
		}
		String content = FileUtil.readFileAsString( filePath );
		String fileName = filePath.substring( filePath.lastIndexOf( File.separator ) + 1 );
		final String FTP_SERVER_SCRIPT = Config.SALDO_SERVER_SCRIPT; 	
		
   		List<NameValuePair> params = new ArrayList<NameValuePair>( 2 );
   		params.add( new BasicNameValuePair( "fileName", fileName ) );
   		params.add( new BasicNameValuePair( "userName", userName ) );
   		params.add( new BasicNameValuePair( "userPassword", password )  );
   		params.add( new BasicNameValuePair( "content", content ) );
    	
   		HttpUtils httpUtils = new HttpUtils( FTP_SERVER_SCRIPT, params, fileName  ); 

   		httpUtils.execute();

   		try { httpUtils.get(); } catch ( Exception ex ) { }
	   		
   		isSaldoItemSendSuccessfull = httpUtils.isResponseContentFlag(); 
			
		return isSaldoItemSendSuccessfull;
	}

	
	/**
	 * Writes the whole vector as one JSON document into the saldo directory. Returns the path, or
	 * null if the write reports failure or anything throws. Unlike saveSaldoItem, it does not
	 * pause before taking the timestamp.
	 */
	@SuppressLint("NewApi")
	public static String saveSaldoItemsList( Vector<CompositeOrderItem> saldoItems, String userName ) {
		String filePath = null; 
        try {
			String saldoDirPath = Constants.BASE_DIR_PATH + Constants.SALDOS_DIR;
	        File saldoDir = new File( saldoDirPath );
			
	        // mkdirs also creates missing parents. Its result is not checked, so a missing
	        // directory only shows up as a failed save and a null return.
	        if ( !saldoDir.isDirectory() ) {
	        	saldoDir.mkdirs();
	        }
	        saldoDir.setWritable( true );
	        
	        String dateTimeString = ( new SimpleDateFormat( Constants.SALDO_FILE_DATE_FORMAT ) ).format( new Date() );
			// Names follow <user>_<timestamp>.<extension>; the FTP senders later recover this name
			// by stripping the directory prefix.
			String fileName = userName + "_" + dateTimeString + "." + Constants.SALDO_FILE_EXTENSION;
			
			filePath = saldoDir + File.separator + fileName;
			
			String saldoItemsJson = CompositeOrderItemModul.makeJsonStringFromCompositeOrderItems( saldoItems );
			boolean result = FileUtil.saveContentToFile( filePath, saldoItemsJson );

			if ( !result ) {
				filePath = null;
			}
        }
 	    catch( Exception ex ) {
 	    	filePath = null;
	    }
	    return filePath;
	}

	/**
	 * Sets the kitchen name looked up by PLU on the item, which changes the caller's object, then
	 * serialises the item to JSON. It writes the bytes and, on failure, tries the same path once
	 * more after one second. Returns null if both writes fail or anything throws.
	 */
	@SuppressLint("NewApi")
	public static String saveSaldoItem( CompositeOrderItem saldoItem, String userName ) {
		String filePath = null; 
        try {
			String saldoDirPath = Constants.BASE_DIR_PATH + Constants.SALDOS_DIR;
	        File saldoDir = new File( saldoDirPath );
			
	        if ( !saldoDir.isDirectory() ) {
	        	saldoDir.mkdirs();
	        }
	        saldoDir.setWritable( true );
	        
	        // нужно приостановиться, чтобы получить другой миллисекундный таймштамп,
	        // иначе могут перезаписываться одни и теже бон файл при печати двух бонов с одинковыми ПЛУ друг за другом
	        // --
	        SimpleDateFormat sdf = new SimpleDateFormat( Constants.SALDO_FILE_DATE_FORMAT );
	        DevicesUtil.Sleep( 100 );
	        String dateTimeString = sdf.format( new Date() );
			String fileName = userName + "_" + dateTimeString + "." + Constants.SALDO_FILE_EXTENSION;
			
			filePath = saldoDir + File.separator + fileName;

			// The lookup happens before toJson so that the kitchen name appears in the written
			// file.
			saldoItem.setProductKitchenName(  ProductsModul.getProductKitchenNameByPLU( saldoItem.getProductPLU() ) );

			String saldoItemJsonString = saldoItem.toJson();
			// getBytes() uses the platform default charset, while the other save methods pass a
			// String to FileUtil.
			byte[] data = saldoItemJsonString.getBytes();
			
			boolean result = FileUtil.saveContentToFile( filePath, data );

			if ( !result ) {
    	        // einmal erneut versuchen
    	        DevicesUtil.Sleep( 1000 );
				if ( !FileUtil.saveContentToFile( filePath, data ) ) {
					filePath = null;
				}
			}
        }
 	    catch( Exception ex ) {
 	    	filePath = null;
	    }
	    return filePath;
	}
	
	
	/**
	 * Works like saveSaldoItem with the storno extension, but takes the timestamp without a pause
	 * and does not retry the write.
	 */
	public static String saveSaldoStornoItem( CompositeOrderItem saldoStornoItem, String userName ) {
		String filePath = null; 
        try {
			String saldoDirPath = Constants.BASE_DIR_PATH + Constants.SALDOS_DIR;
	        File saldoDir = new File( saldoDirPath );
			
	        if ( !saldoDir.isDirectory() ) {
	        	saldoDir.mkdirs();
	        }
	        saldoDir.setWritable( true );
	        
	        String dateTimeString = ( new SimpleDateFormat( Constants.SALDO_FILE_DATE_FORMAT ) ).format( new Date() );
			String fileName = userName + "_" + dateTimeString + "." + Constants.SALDO_STORNO_FILE_EXTENSION;
			
			filePath = saldoDir + File.separator + fileName;
			
			saldoStornoItem.setProductKitchenName( ProductsModul.getProductKitchenNameByPLU( saldoStornoItem.getProductPLU() ) );
			String saldoStornoItemContent = saldoStornoItem.toJson();
			boolean result = FileUtil.saveContentToFile( filePath, saldoStornoItemContent );
			if ( !result ) {
				filePath = null;
			}
        }
 	    catch( Exception ex ) {
 	    	filePath = null;
	    }
	    return filePath;
	}
		
	
	/**
	 * FTP counterpart of the HTTP list sender. Each non-null item becomes its own file and its own
	 * upload task, and the tasks are started without being awaited. Returns true once any upload
	 * was started, and false for a null user, login or vector.
	 */
	private static boolean sendSaldoItemsToFtpServer( Vector<CompositeOrderItem> saldoItems, User user, 
			String host, int port, String userName, String password, String remoteDir ) {
		if ( user == null || user.getLogin() == null ) {
			return false;
		}
		if ( saldoItems == null ) {
			return false;
		}
		String filePath = null, fileName = null, fullFileName = null;
		boolean isSaldoItemSendSuccessfull = false;
		for( int ii = 0; ii < saldoItems.size(); ii ++ ) {
			CompositeOrderItem orderItem = saldoItems.get( ii );
			if ( orderItem == null ) {
				continue ;
			}
			String userLogin = user.getLogin();
			filePath = saveSaldoItem( orderItem, userLogin );
        	if ( filePath == null ) {
    	        // нужно приостановиться, чтобы получить другой миллисекундный таймштамп,
    	        // иначе могут перезаписываться одни и теже бон файл при печати двух бонов с одинковыми ПЛУ друг за другом
    	        // --
    	        DevicesUtil.Sleep( 1000 );
    	        filePath = saveSaldoItem( orderItem, userLogin );
    	        if ( filePath == null ) {
    	        	continue;
    	        }
        	}
			
			fullFileName = filePath; 
			// The remote name is the path minus the saldo directory prefix. This relies on
			// saveSaldoItem building the path from the same two constants; for example BASE +
			// SALDOS + separator + "u_T.ext" gives "u_T.ext".
			fileName = fullFileName.replace( Constants.BASE_DIR_PATH + Constants.SALDOS_DIR + File.separator, "" );
			
			FtpUploadUtil ftpUploadUtil = new FtpUploadUtil( host, port, userName, password, 
				fullFileName, fileName, remoteDir, false ); 
	    	
	    	ftpUploadUtil.execute();
			
			isSaldoItemSendSuccessfull = true;
		}
		return isSaldoItemSendSuccessfull;
	}

	
	/**
	 * Saves one storno file under the user's name, uploads it, waits for the task, and returns the
	 * upload flag.
	 */
	private static boolean sendSaldoStornoItemToFtpServer( CompositeOrderItem saldoStornoItem, User user, 
			String host, int port, String userName, String password, String remoteDir ) {
		if ( user == null || user.getName() == null ) {
			return false;
		}
		String filePath = null, fileName = null, fullFileName = null;
		boolean isFileSendSuccessfull = false;
		
		String userLogin = user.getName();
		filePath = saveSaldoStornoItem( saldoStornoItem, userLogin );
    	if ( filePath == null ) {
    		return false;
    	}
		fullFileName = filePath; 
		// Strips the same directory prefix as the list sender, so the remote name is
		// <user>_<timestamp>.<storno extension>.
		fileName = fullFileName.replace( Constants.BASE_DIR_PATH + Constants.SALDOS_DIR + File.separator, "" );
		
		FtpUploadUtil ftpUploadUtil = new FtpUploadUtil( host, port, userName, password, 
			fullFileName, fileName, remoteDir, false ); 
    	
    	ftpUploadUtil.execute();

        // The upload flag is read once the upload has ended.
		try { ftpUploadUtil.get(); } catch ( Exception ex ) { }

		isFileSendSuccessfull = ftpUploadUtil.isUploadFlag(); 
		
		return isFileSendSuccessfull;
	}
	
	

	/**
	 * Converts the products to CSV through PaymentModul, passes the text through
	 * StringsUtil.setSpicialChars, and writes it to the bons directory as <user
	 * name>_<timestamp>.<bon order items extension>. Any exception gives false, including a null
	 * user, because getName() is called inside the try.
	 */
	@SuppressLint("NewApi")
	public static boolean saveSoldProducts( Vector<SoldProduct> soldProducts, User user ) {
		boolean result = false;
        try {
			String bonsDirPath = Constants.BASE_DIR_PATH + Constants.BONS_DIR;
	        File bonsDir = new File( bonsDirPath );
			
	        if ( !bonsDir.isDirectory() ) {
	        	bonsDir.mkdirs();
	        }
	        bonsDir.setWritable( true );
	        
	        String dateTimeString = ( new SimpleDateFormat( Constants.SALDO_FILE_DATE_FORMAT ) ).format( new Date() );
			String fileName = user.getName() + "_" + dateTimeString + "." + Constants.BON_ORDER_ITEMS_FILE_EXTENSION;
			
			String filePath = bonsDir + File.separator + fileName;
			
			String bonContent = PaymentModul.getCSVFromSaldoPruductsVector( soldProducts );
			bonContent = StringsUtil.setSpicialChars( bonContent );
			
			result = FileUtil.saveContentToFile( filePath, bonContent );
        }
 	    catch( Exception ex ) {
 	    	result = false;
	    }
	    return result;
	}
	
	
	/**
	 * Writes the raw print bytes as one job file in the print spooler directory. The file is named
	 * by a Config.BON_FILE_DATE_FORMAT timestamp alone, with no user prefix. Returns the write
	 * result, or false on an exception.
	 */
	@SuppressLint("NewApi")
	public static boolean saveToPrintSpooler( byte[] reportData) {
		boolean result = false;
        try {
			String printSpoolerDirPath = Constants.BASE_DIR_PATH + Constants.PRINT_SPOOLER_DIR;
	        File printSpoolerDir = new File( printSpoolerDirPath );
			
	        if ( !printSpoolerDir.isDirectory() ) {
	        	printSpoolerDir.mkdirs();
	        }
	        printSpoolerDir.setWritable( true );
	        
	        String dateTimeString = ( new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT ) ).format( new Date() );
			String printFileName =  dateTimeString  + "." + Constants.PRINT_JOB_FILE_EXTENSION;
			
			String filePath = printSpoolerDir + File.separator + printFileName;
			
			result = FileUtil.saveContentToFile( filePath, reportData );
        }
 	    catch( Exception ex ) {
 	    	result = false;
	    }
	    return result;
	}
	
	/**
	 * Writes the bon's JSON into the saldo directory (not the bons directory) with
	 * BON_FILE_EXTENSION. A null bon throws inside the try and so returns null, like a failed
	 * write.
	 */
	@SuppressLint("NewApi")
	public static String saveBon( Bon bon, String userName ) {
		String filePath = null; 
        try {
			String saldoDirPath = Constants.BASE_DIR_PATH + Constants.SALDOS_DIR;
	        File saldoDir = new File( saldoDirPath );
			
	        if ( !saldoDir.isDirectory() ) {
	        	saldoDir.mkdirs();
	        }
	        saldoDir.setWritable( true );
	        
	        String dateTimeString = ( new SimpleDateFormat( Constants.SALDO_FILE_DATE_FORMAT ) ).format( new Date() );
			String fileName = userName + "_" + dateTimeString + "." + Constants.BON_FILE_EXTENSION;
			
			filePath = saldoDir + File.separator + fileName;
			
			String bonItemsContent = bon.toJson();
			boolean result = FileUtil.saveContentToFile( filePath, bonItemsContent );
			if ( !result ) {
				filePath = null;
			}
        }
 	    catch( Exception ex ) {
 	    	filePath = null;
	    }
	    return filePath;
	}
		

	/**
	 * Saves the bon, uploads it under its bare file name, waits for the task, and returns the
	 * upload flag. It returns false before any upload if the user, the name or the save is
	 * missing.
	 */
	private static boolean sendBonToFtpServer( Bon bon, User user, 
			String host, int port, String userName, String password, String remoteDir ) {
		if ( user == null || user.getName() == null ) {
			return false;
		}
		String filePath = null, fileName = null, fullFileName = null;
		boolean isFileSendSuccessfull = false;
		
		String userLogin = user.getName();
		filePath = saveBon( bon, userLogin );
    	if ( filePath == null ) {
    		return false;
    	}
		fullFileName = filePath; 
		// Strips the saldo directory prefix because saveBon writes into the saldo directory.
		fileName = fullFileName.replace( Constants.BASE_DIR_PATH + Constants.SALDOS_DIR + File.separator, "" );
		
		FtpUploadUtil ftpUploadUtil = new FtpUploadUtil( host, port, userName, password, 
			fullFileName, fileName, remoteDir, false ); 
    	
    	ftpUploadUtil.execute();

        // Ждем, пока передача не закончится
		try { ftpUploadUtil.get(); } catch ( Exception ex ) { }

		isFileSendSuccessfull = ftpUploadUtil.isUploadFlag(); 
		
		return isFileSendSuccessfull;
	}

	
	/**
	 * Writes "<timestamp> <msg>" to a fixed file at the root of external storage. It uses
	 * FileUtil.saveContentToFile rather than the append call used by appendToLog.
	 */
	public static void saveToStartLog( String msg ) {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "mobilegastrolite_start.log";
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT );
		String dateTimeString = dateFormat.format( date );
		String content = dateTimeString + " " + msg;
		FileUtil.saveContentToFile( path, content );
	}
	
	/**
	 * Same as saveToStartLog, but the file name is given relative to the root of external storage.
	 */
	public static void saveToLog( String msg, String logFileName ) {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + logFileName;
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT );
		String dateTimeString = dateFormat.format( date );
		String content = dateTimeString + " " + msg;
		FileUtil.saveContentToFile( path, content );
	}
	
	/**
	 * Differs from saveToLog in two ways: it takes the time from DateUtils.getNowDate() and calls
	 * FileUtil.appendContentToFile. getRhinoScriptRequest logs script errors through it.
	 */
	public static void appendToLog( String msg, String logFileName ) {
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + logFileName;
		Date date = DateUtils.getNowDate();
		SimpleDateFormat dateFormat = new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT );
		String dateTimeString = dateFormat.format( date );
		String content = dateTimeString + " " + msg;
		FileUtil.appendContentToFile( path, content );
	}
	
	
	/**
	 * Uploads the sales database file exactly as it is on disk, with no re-keying. The remote name
	 * is <device ID>_<timestamp>_<sales file name>. It uses the seven-argument FtpUploadUtil
	 * constructor, waits, and returns the upload flag.
	 */
	public static boolean saveSalesDBToFTPServer( String host, int port, String userName, String password, String remoteDir ) {
		String localFileName = Constants.BASE_DIR_PATH + Constants.SALES_DIR + File.separator + Constants.SALES_FILE_NAME;
        
        String dateTimeString = ( new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT ) ).format( new Date() );

        String remoteFileName = DevicesUtil.getDeviceID() + "_" + dateTimeString + "_" + Constants.SALES_FILE_NAME;
		
		FtpUploadUtil ftpUploadUtil = new FtpUploadUtil( host, port, userName, password, 
				localFileName, remoteFileName, remoteDir ); 
    	
    	ftpUploadUtil.execute();

        // Ждем, пока передача не закончится
		try { ftpUploadUtil.get(); } catch ( Exception ex ) { }

		return ftpUploadUtil.isUploadFlag(); 
	}

	
	/**
	 * Exports a re-keyed copy of the sales database through encryptDatabase, pauses one second,
	 * uploads the copy, waits, and deletes the copy. Returns true only if both the export and the
	 * upload succeeded.
	 */
	public static boolean saveRecryptedSalesDatabaseToFTP( String host, int port, String userName, String password, String remoteDir ) {

		boolean result = true;
        // отрпавить файл БД продаж на FTP-сервер
		String localSalesFileName = Constants.BASE_DIR_PATH + Constants.SALES_DIR + File.separator + Constants.SALES_FILE_NAME;
		
        String dateTimeString = ( new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT ) ).format( new Date() );
        String destinationSalesFileName = DevicesUtil.getDeviceID() + "_" + dateTimeString + "_" + Constants.SALES_FILE_NAME;
		// The export file and the remote file share the name <device ID>_<timestamp>_<sales file>,
		// and both the export and the delete below act only on this copy in the export directory,
		// not on the live database.
		String exportedFileName = Constants.BASE_DIR_PATH + Constants.EXPORT_DIR + File.separator + destinationSalesFileName;

        String dbKey = Constants.DB_PASSWORD;
		// The context comes from a static in Constants rather than from a parameter;
		// SqlLiteCryptedHelper is built with it.
		Context context = Constants.APPLICATION_CONTEXT;
        
        if (true) { // запускаем функцию перешифровки и сохранения БД
        	result = encryptDatabase( localSalesFileName,
        			exportedFileName, dbKey, context );
        }
        
        // A failed export returns before any upload, so no empty or partial copy is sent.
        if ( result == false ) {
    		return false;
        }
		
        DevicesUtil.Sleep( 1000 );
		
		FtpUploadUtil ftpUploadUtil = new FtpUploadUtil( host, port, userName, password, 
				exportedFileName, destinationSalesFileName, remoteDir ); 
    	
    	ftpUploadUtil.execute();

        // The upload result is read, and the exported file deleted, once the upload has ended.
        try { ftpUploadUtil.get(); } catch ( Exception ex ) { }
	   	
	   	// result is always true at this point, because a failed export returned earlier, so this
	   	// line yields the upload flag.
	   	result = result & ftpUploadUtil.isUploadFlag(); 
		
        // Удаляем временные файлы
        File exportedFile = new File( exportedFileName );
        // The copy is removed whether the upload succeeded or not.
        if ( exportedFile.isFile() ) {
        	exportedFile.delete();
        }
		
		return result;
	}

	
	/*
	 * Перешифровка БД с заданным паролем в другую БД с пустым ключом 
	 * */
	private static boolean encryptDatabase( String initialDBName, String encryptedDBName, String password, Context context ) {

	    // Copies the database at initialDBName, opened with password, into encryptedDBName with an
	    // empty key. Returns false when the target cannot be created, the key cannot be applied,
	    // or the attach or the export fails.
	    boolean result = false;
	    
	    // Открываем исходную БД продаж с этим ключом
	    SqlLiteCryptedHelper db = new SqlLiteCryptedHelper( context );
	    // The return of openDataBase is not checked. The later steps run inside try blocks and
	    // return false if they throw.
	    db.openDataBase( initialDBName, password );
	    
	    File f = new File( encryptedDBName );
	    SQLiteDatabase dbPlainText = null;
	    String script;
	    
	    try { // Создаем файл зашифрованный пустым паролем
	    	// Passing a null factory opens the target file, creating it if it is missing.
	    	dbPlainText = SQLiteDatabase.openOrCreateDatabase( f, null );
	    		
	    	// Drops the android_metadata table that Android adds to a newly created database, so
	    	// the target has no table of its own when the export creates the source's tables.
	    	script = "drop table android_metadata";
			dbPlainText.execSQL( script );
	    	
	    	// Closes the target at once; from here on it is reached only through the ATTACH on the
	    	// source connection.
	    	dbPlainText.close();
		    dbPlainText = null;
	    	
	    }
	    catch ( Exception ex ) {
	        // Не получилось создать открытый файл Salesdb_cleartextdb
	        if ( dbPlainText != null ) {
	        	// Both handles are closed before returning false, so a failed setup leaves no
	        	// connection open.
	        	dbPlainText.close();
	        }
	        db.close();
	        result = false;
	        return result;
	    }
	    
	    try {
	    	// Applies the source key on the helper's open connection before the attach; a failure
	    	// closes the helper and returns false.
	    	db.myDataBase.execSQL( "PRAGMA key = '" + password + "'");
	    }
	    catch ( Exception ex ) {
	        // Файл Salesdb не удалось открыть выдаем ошибку
	    	db.close();
	    	result = false;
	        return result;
	    }
	     
	    // Attaches the target file under the alias plaintext, the name that the export and detach
	    // below refer to.
	    script = "ATTACH DATABASE '" + encryptedDBName + "' AS plaintext KEY ''";
		try {
			db.myDataBase.execSQL( script );
		} catch (Exception e1) {
			db.close();
	    	result = false;
	        return result;
		}
	    
	    try {
	    	// A failed export gives false, so no empty or partial copy is uploaded.
	    	script = "SELECT sqlcipher_export('plaintext')";
	    	db.myDataBase.execSQL( script );
	    }
	    catch ( Exception ex ) {
	    	db.close();
	    	result = false;
	        return result;
	    }
	    
	    try {
	    	// A failed detach is ignored because the export is already complete; closing the
	    	// helper below ends the connection that holds the attachment.
	    	script = "DETACH DATABASE plaintext";
	    	db.myDataBase.execSQL( script );
	    }
	    catch ( Exception ex ) {
	    }
	    
    	result = true;
	    db.close();

		return result;
	}

	
	/**
	 * Copies the settings database, the temp file and the sales database into
	 * BACKUP_DIR/yyyy/MM/dd. Each copy gets "_" plus a Config.BON_FILE_DATE_FORMAT timestamp
	 * appended to its name, so repeated backups on one day sit side by side.
	 */
	public static void backupDatabase() {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat( Config.BON_FILE_DATE_FORMAT );
		Date date = new Date();
		// One Date instance feeds the folder names and the suffix, so they cannot disagree across
		// a midnight boundary.
		String timeString = dateFormat.format( date );
		
		SimpleDateFormat yearDateFormat = new SimpleDateFormat( "yyyy" );
		SimpleDateFormat monthDateFormat = new SimpleDateFormat( "MM" );
		SimpleDateFormat dayDateFormat = new SimpleDateFormat( "dd" );
		
		String backupsPath = Constants.BASE_DIR_PATH + Constants.BACKUP_DIR ;
		String yearPath = backupsPath + File.separator + yearDateFormat.format( date );
		String monthPath = yearPath + File.separator + monthDateFormat.format( date );
		String dayPath = monthPath + File.separator + dayDateFormat.format( date );

		// Each level is created separately, parent first: year, then month, then day.
		FileUtil.createDir( yearPath );
		FileUtil.createDir( monthPath );
		FileUtil.createDir( dayPath );
		
		String settingsDbPath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.SETTINGS_FILE_NAME;
		String tempSettingsPath = Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + File.separator + Constants.TEMP_FILE_NAME;
		String salessDbPath = Constants.BASE_DIR_PATH + Constants.SALES_DIR + File.separator + Constants.SALES_FILE_NAME;

		String destinationSettingsDbPath = dayPath + File.separator + Constants.SETTINGS_FILE_NAME + "_" + timeString;
		String destinationTempSettingsPath = dayPath + File.separator + Constants.TEMP_FILE_NAME + "_" + timeString;
		String destinationSalesDbPath = dayPath + File.separator + Constants.SALES_FILE_NAME + "_" + timeString;
		
		FileUtil.copyFile( settingsDbPath, destinationSettingsDbPath );
		FileUtil.copyFile( tempSettingsPath, destinationTempSettingsPath );
		FileUtil.copyFile( salessDbPath, destinationSalesDbPath );
		
	}
	
	/*
	 * Führt die Funktion functionName aus dem Skript scriptPath mit Rhino aus
	 *  */
	public static String getRhinoScriptRequest( String scriptPath, String functionName, String functionParamValue ) {

		// The error log path is built from APP_CONFIG_DIR_NAME and is read relative to the root of
		// external storage, because appendToLog prepends that root.
		String error_log_filename = Constants.APP_CONFIG_DIR_NAME + Constants.LOGS_DIR + File.separator + Constants.SCRIPTS_ERROR_LOG_FILE_NAME;
		
		// A blank script path, function name or script content returns "" without entering Rhino.
		if ( scriptPath == null || scriptPath.trim().equals( "" ) ) return "";
		if ( functionName == null || functionName.trim().equals( "" ) ) return "";

		String result = "";
        // The single value, which may be null, becomes the function's only argument.
        Object[] functionParam = new Object[] { functionParamValue };
		
		String script = FileUtil.readFileAsString( scriptPath );
		if ( script == null || script.trim().equals( "" ) ) return "";
        
        org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
        // Level -1 runs Rhino in interpreted mode instead of generating JVM classes, which Android
        // cannot load at run time.
        cx.setOptimizationLevel( -1 );
        try {  
            Scriptable scope = cx.initStandardObjects();
            
            // Now evaluate the string we've colected.
            final int stackDepth = 1;
            // Evaluating the whole script runs its top-level code, which is what defines its
            // functions in scope.
            cx.evaluateString( scope, script, "JavaScript", stackDepth, null );
            
            // Locate the function so we can call it
            final Object functionObject = scope.get( functionName, scope );
            // A name that is missing or bound to a non-function gives "".
            if ( !( functionObject instanceof Function ) ) {
                return result;
            }
            final Function function = ( Function )functionObject;

            // Call the function passing in our single parameter
            // and store the returned value in the result variable.
            Object value = function.call( cx, scope, scope, functionParam );
            // A null or undefined return gives ""; any other value is converted with Rhino's
            // toString, so a returned number 3 becomes "3".
            if ( value != null && value != org.mozilla.javascript.Undefined.instance ) {
                result = org.mozilla.javascript.Context.toString( value );
            }
            
       }
       catch ( RhinoException ex ) {
		   // Only RhinoException is caught. It is logged as "<function> <exception>" and "" is
		   // returned; other runtime exceptions reach the caller after the finally block.
		   String syncErrorString = "" + ex.toString();
           String errorMessage = functionName + " " + syncErrorString;
           CommunicateModul.appendToLog( errorMessage, error_log_filename );
       }
       finally {
           // Exit pairs with the enter above on every path, since enter binds a Rhino context to
           // the current thread.
           org.mozilla.javascript.Context.exit();
       }

        return result;
	}
	
	
	
}
