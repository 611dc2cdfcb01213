/*
 * Static helpers that write text or bytes to files, append lines, read files back as strings or
 * byte arrays, copy files and Android assets, find a file one directory level down and create
 * directories. None of the methods throws. Failures are caught and turn into a false return, an
 * empty string or array, or no effect at all, so callers must check the returned values rather
 * than rely on exceptions. The methods share no state.
 */
package de.meltadex.mobilegastrolite.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * 
 * Utilty-Klasse für eine (einfaches) Dateierzeugung und -speicherung.
 * 
 */



@SuppressLint("NewApi")
public class FileUtil {

	private final static String LOG_TAG = "FileUtil";
	private final static boolean PRINT_LOG = false;

	/**
	 * Overwrites the file, because a FileWriter opened without the append flag truncates existing
	 * content. It returns true only if the write and the close both complete without an
	 * IOException.
	 */
	public static boolean saveContentToFile(String file, String content) {
		boolean saveSuccess = false;
		File f = new File(file);
		FileWriter fileWriter = null;
		BufferedWriter out = null;

		try {

			if (!f.exists() ) {
				f.createNewFile(); 
				f.setWritable(true);
			} 

			fileWriter = new FileWriter(f);
			out = new BufferedWriter(fileWriter);

			out.write(content);

			out.close();
			saveSuccess = true;

		} catch (IOException e) {
			saveSuccess = false;
		} finally {
			// Closing out also closes the FileWriter it wraps, so only one of the two needs
			// closing here.
			if (out != null) {
				try { out.close(); } catch (IOException e) { }
			} else if (fileWriter != null) {
				try { fileWriter.close(); } catch (IOException e) { }
			}
		}

		return saveSuccess;
	}
	
	public static boolean appendContentToFile(String file, String content) {
		boolean saveSuccess = false;
		File f = new File(file);
		FileWriter fileWriter;

				
		try 
		{

			if (!f.exists() ) {
				f.createNewFile(); 
				f.setWritable(true);
			} 

			// The second argument true opens the file in append mode, and println adds the
			// platform line separator after the content, so each call adds one line.
			fileWriter = new FileWriter(f.getAbsolutePath(), true);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			PrintWriter writer = new PrintWriter(bufferedWriter);
			writer.println(content);    
			writer.close();
			
			saveSuccess = true;

		} catch (IOException e) {
			saveSuccess = false;
		}

		return saveSuccess;
	}

	public static boolean saveContentToFile(String file, byte[] byteArray) {
		boolean saveSuccess = false;
		File f = new File(file);
		FileOutputStream fileOutputStream;

		try {

			if (!f.exists() ) {
				f.createNewFile(); 
				f.setWritable(true);
			} 

			fileOutputStream = new FileOutputStream(f);
			try {
				fileOutputStream.write(byteArray);
			} finally {
				fileOutputStream.close();
			}
			saveSuccess = true;

		} catch (IOException e) {
			saveSuccess = false;
		}

		return saveSuccess;
	}


	public static void makeDirReadable(String dirName) {
		try {
			File file = new File(dirName);
			if (file.isDirectory()) { 
				file.setReadable(true);
			}
		} catch (Exception e) {
		}
	}

	public static void makeFileReadable(String fileName) {
		try {
			File file = new File(fileName);
			if (file.isFile()) { 
				file.setReadable(true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only the direct children of searchDir are checked. The result is the full path of searchFile
	 * inside the first child that contains it; for example, with children b and c of /a where
	 * /a/c/x exists, searching for x gives "/a/c/x". An empty string is returned if searchDir is
	 * not a directory, nothing matches or an exception occurs. The order of the children follows
	 * listFiles, which is unspecified.
	 */
	public static String findDir(String searchDir, String searchFile) {
		String foundedDir = "";
		try {
			File file = new File(searchDir);
			if (!file.isDirectory()) 
				return foundedDir;

			File[] dirsList = file.listFiles();
			for (int i = 0; i < dirsList.length; i++) {
				File tempFile = new File(dirsList[i].getAbsolutePath()+ File.separator + searchFile);
				if (tempFile.exists()) 
				{        	
					return tempFile.getAbsolutePath();
				} else {
					continue; 
				}
			}
		} catch (Exception e) 
		{ 
		}
		
		return foundedDir;
		
	}

	@SuppressWarnings("resource")
	public static String readFileAsString(String fileName) {
		String fileContentAsString = "";
		BufferedReader reader = null;
		StringBuilder stringBuilder = null;
		try {
			reader = new BufferedReader( new FileReader(fileName));
			String line = null;
			stringBuilder = new StringBuilder();
			
			// Each line is trimmed and appended without a separator, so line breaks and edge
			// whitespace are lost: the lines "a " and " b" become "ab".
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line.trim());
			} 
			reader.close();

			fileContentAsString = stringBuilder.toString();

		} catch (Exception e) 
		{
		}

		return fileContentAsString;
	}

	public static byte[] readFileAsByteArray(String fileName) 
	{

		byte[] byteArray = new byte[0];

		try
		{

			File file = new File(fileName);
			if ( file.exists() ) {
				file.setReadable(true);

				// Get the size of the file
				long length = file.length();

				// The array is sized from the file length. A file that does not exist yields the
				// zero-length array created above.
				byteArray = new byte[(int)length];

				FileInputStream fileInputStream = null;

				fileInputStream = new FileInputStream(file);
				try {
					fileInputStream.read(byteArray);
				} finally {
					fileInputStream.close();
				}
			}

		} catch (Exception e)
		{
		}

		return byteArray;
	}


	public static void copyFile(String fromFile, String toFile) {
		
		try {
			
			File from = new File(fromFile); 
			File to = new File(toFile); 
			
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(to);
				try {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			
		}
	} 

	/**
	 * Copies the asset in 1024-byte chunks to outFullFileName and overwrites that file. Any error
	 * is swallowed and may leave partial output or none.
	 */
	public static void copyFileFromAssets(Context templateContext, String inFileName, String outFullFileName)
	{
		AssetManager assetManager = null; 
		InputStream inputStream = null; 
		OutputStream outOutputStream = null; 

		try {

			assetManager = templateContext.getAssets();
			 
			inputStream = assetManager.open(inFileName);

			outOutputStream = new FileOutputStream(outFullFileName);

			byte[] buffer = new byte[1024];
			int read;

			while((read = inputStream.read(buffer)) > 0) {
				outOutputStream.write(buffer, 0, read);
			}
			
			outOutputStream.flush();
			outOutputStream.close();
			inputStream.close();

		} catch(Exception e) 
		{
		} finally {
			if (outOutputStream != null) {
				try { outOutputStream.close(); } catch (IOException e) { }
			}
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException e) { }
			}
		}

	}
 
 	public static String readStringFromAssetsFile(Context appContext, String inputFileName) {
		
		String inputString = "";
		
		try {
			AssetManager assetS = appContext.getAssets();
		    InputStream inputStream = assetS.open(inputFileName);
		    // The buffer is sized by available() and filled by a single read, and the bytes are
		    // decoded with the platform default charset.
		    byte[] buffer = new byte[inputStream.available()];
		    inputStream.read(buffer);
		    inputStream.close();
		    inputString = new String(buffer);
		} catch(Exception e) 
		{
		}
	    
		return inputString;
	    
	}
	
 	
	/**
	 * mkdirs also creates missing parent directories. It returns false without an exception if the
	 * directory already exists.
	 */
	public static void createDir(String dirName) {
		try {
			File file = new File(dirName);
			file.mkdirs();
			file.mkdirs();
			file.setReadable(true);
			file.setWritable(true);
			
		} catch (Exception e) {
		}
	}
	
}
