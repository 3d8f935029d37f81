/*
 * Static helpers for files on external or app storage and for hiding or showing views: MIME and
 * extension lookup, directory creation gated on mounted storage, file and raw-resource copies,
 * whole-file reads, string writes, recursive deletes, Java serialization round trips and byte-size
 * formatting. Calls chain in a few places: getMIMEType uses getFileExtension, makeDirFile uses
 * makeDir, which uses isSdcardExist, and load(String) and load(File) open a stream and hand it to
 * load(FileInputStream), which closes it. The only shared state is the number formatter used by
 * formatByte. Most methods report failure through return values (null, false, an empty array or a
 * negative code) instead of throwing.
 */
package com.ixlevia.micropattern.moduleutil.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;

/**
 * Sdcard读写操作帮助类
 */
public class FileUtil {
	private static final String TAG = "FileUtil";
	/**
	 * Pattern "0.00" gives at least one integer digit and exactly two decimals, so 1.5 formats as
	 * "1.50"; shared by every formatByte call.
	 */
	private static DecimalFormat floatFormater = new DecimalFormat("0.00");
	
	/**
	 * Returns null when MimeTypeMap has no mapping for the extension; for "photo.jpg" the
	 * extension "jpg" maps to "image/jpeg".
	 */
	public static String getMIMEType(String filePath)
	{
		MimeTypeMap map = MimeTypeMap.getSingleton();
		String extension = getFileExtension(filePath);

		return map.getMimeTypeFromExtension(extension);
	}
	
	public static String getFileExtension(String filePath){
		// MimeTypeMap can return an empty extension for some names; the fallback then takes the
		// text after the last dot of the whole path, so "my file.txt" gives "txt" and "/a.b/file"
		// gives "b/file".
		String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
		
		if(TextUtils.isEmpty(extension))
		{
			int dotPosistion = filePath.lastIndexOf('.');
			if(dotPosistion >= 0)
			{
				extension = filePath.substring(dotPosistion + 1);
			}
		}
		return extension;
	}
	
	/**
	 *   检查SD卡是否存在
	 *   
	 *   @return true 存在 / false 不存在
	 */
	public static boolean isSdcardExist() {
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as absent.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	
	/**
	 * 创建文件夹
	 * 
	 * @param filepath
	 * @return
	 */
	public static String makeDir(String filepath) {
		// Returns the input path unchanged when it already exists or was just created, and null
		// when storage is not mounted or mkdirs fails; exists() is also true for a plain file,
		// which then yields the path too.
		String resultPath = null;
		if (isSdcardExist()) {
			File file = new File(filepath);
			if (file.exists() || file.mkdirs()) {
				resultPath = filepath;
			} else {
				LogUtil.e(TAG, "--->create file dir fail!");
			}
		}
		return resultPath;
	}
	
	/**
	 * Returns null in exactly the cases where makeDir does.
	 */
	public static File makeDirFile(String filepath){
		String path = makeDir(filepath);
		if(path != null){
			return new File(path);
		}
		
		return null;
	}
	/**
	 * 文件另存
	 * 
	 * @param srcUrl
	 * @param dstUrl
	 * @param bRecover
	 * @return
	 */
	public static int asSaveFile(String srcUrl, String dstUrl, boolean bRecover)throws IOException {
		// Zero means success, negatives are errors, and the positive code 1 means the destination
		// exists and overwriting was not requested.
		final int SUC					= 0;
		final int ERR_ARG_INVALID		= -1;
		final int ERR_FILE_NO_EXISTENT	= -2;
		final int ERR_FILE_TYPE_MISMATCH= -3;
		final int ERR_CAN_NOT_READ		= -4;
		final int ERR_DST_NOT_FILE		= -5;
		final int ERR_CAN_NOT_WRITE		= -6;
		final int ERR_COPY_FILE_FAIL	= -7;
		final int ERR_NO_SPACE_FOR_SAVE	= 1;

		if (srcUrl == null || dstUrl == null) {return ERR_ARG_INVALID;}
		
		File fileSrc, fileDst;
		
		fileSrc = new File(srcUrl);
		if (!fileSrc.exists()) {return ERR_FILE_NO_EXISTENT;}
		if (!fileSrc.isFile()) {return ERR_FILE_TYPE_MISMATCH;}
		if (!fileSrc.canRead()) {return ERR_CAN_NOT_READ;}
		
		fileDst = new File(dstUrl);
		if (fileDst.exists()) {
			if (!bRecover) {return ERR_NO_SPACE_FOR_SAVE;}
			
			// The delete result is not checked; the isFile and canWrite checks below decide
			// whether the old file can be written, and FileOutputStream then truncates it.
			fileDst.delete();
		}
		
		// An I/O error here, such as a missing parent directory, propagates as IOException instead
		// of becoming a return code.
		fileDst.createNewFile();
		if (!fileDst.isFile()) {return ERR_DST_NOT_FILE;}
		if (!fileDst.canWrite()) {return ERR_CAN_NOT_WRITE;}
		
		FileInputStream  flIn	= null;
		FileOutputStream flOut	= null;
		
		int nBufSize;
		byte[] abyBuf = new byte[8192]; 
		
		try {
			flIn	= new FileInputStream(fileSrc);
			flOut	= new FileOutputStream(fileDst);
			
			// read returns -1 at end of file, and never 0 with a non-empty buffer, so the loop
			// copies everything in 8192-byte chunks.
			while ((nBufSize = flIn.read(abyBuf)) > 0) {
				flOut.write(abyBuf, 0, nBufSize);
			}
		} catch (IOException e) {
			e.printStackTrace(); 
			return ERR_COPY_FILE_FAIL;
		} catch (SecurityException e) {
			e.printStackTrace(); 
			return ERR_COPY_FILE_FAIL;
		} finally {
			// Closing happens even after a copy error; an IOException from close escapes to the
			// caller.
			if (flIn != null)  {flIn.close();}
			if (flOut!= null)  {flOut.close();}
		}
		
		return SUC;
	}

	/**
	 * Uses Java serialization, so the object graph must be Serializable; any failure, such as
	 * NotSerializableException, returns null.
	 */
	public static byte[] objectToBytes(Object obj){
		ByteArrayOutputStream bao = null;
		ObjectOutputStream objOut = null;
		
		byte[] bbObj = null;
		try {
			
			bao = new ByteArrayOutputStream();
			
			objOut = new ObjectOutputStream(bao);
			objOut.writeObject(obj);
			// ObjectOutputStream buffers block data, so without this flush toByteArray could miss
			// the tail of the stream.
			objOut.flush();
			
			bbObj = bao.toByteArray();
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(bao != null){
					bao.close();
				}
				if(objOut != null){
					objOut.close();
				}
			}catch(Exception ex){ex.printStackTrace();}
		}
		
		return bbObj;
	}
	
	/**
	 * Returns null for null input, corrupt bytes or a class that cannot be resolved; callers must
	 * cast the result themselves.
	 */
	public static Object bytesToObject(byte[] bbObj){
		ByteArrayInputStream objIn = null;
		ObjectInputStream objInS = null;
		
		Object anObj = null;
		try {
			if(bbObj != null){
				objIn=new ByteArrayInputStream(bbObj);
				objInS = new ObjectInputStream(objIn);
				
				Object obj=objInS.readObject();
				
				anObj = obj;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(objIn != null){
					objIn.close();
				}
				if(objInS != null){
					objInS.close();
				}
			}catch(Exception ex){ex.printStackTrace();}
		}
		
		return anObj;
	}
	
	public static String formatByte(long byteValue) {
		float Bvaule = byteValue + 0.0f;
		String result = "";
		
		float MBvalue = Bvaule / 1024f / 1024f;
			
		// Both thresholds are strictly greater than 1: 1024 gives "1024B" (exactly 1 KB), 1536
		// gives "1.50KB", 1048576 gives "1024.00KB" and 5242880 gives "5.00MB"; MB is the largest
		// unit.
		if (MBvalue > 1.0f) {
			result += floatFormater.format(MBvalue) + "MB";
		} else {
			float KBvalue = Bvaule / 1024f;
			if (KBvalue > 1.0f) {
				result += floatFormater.format(KBvalue) + "KB";
			} else {
				result += byteValue + "B";
			}
		}
		return result;
	}
	
	/**
	 * A missing file is created empty and 0 is returned; otherwise the size comes from
	 * available(), which for a FileInputStream is the number of remaining bytes. Any exception is
	 * logged and 0 is returned.
	 */
	public static long getFileSizes(File f) {
		long size = 0;
		FileInputStream fis = null;
        try {
            if (!f.exists()) {
                f.createNewFile();
                LogUtil.i(TAG, "文件不存在");//此时新建文件
            }else{
                fis = new FileInputStream(f);
                size = fis.available();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
	}
	
	/**
	 * Walks the children of vg: Spinner and ListView are hidden whole, other ViewGroups are
	 * recursed into, and every other child ends up GONE through one of the branches, while vg
	 * itself keeps its visibility.
	 */
	public static void disableSubControls(Context context, ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				if (child instanceof Spinner) {
					Spinner sp = (Spinner) child;
					sp.setVisibility(View.GONE);
				} else if (child instanceof ListView) {
					ListView lsv = (ListView) child;
					lsv.setVisibility(View.GONE);
				} else {
					disableSubControls(context, (ViewGroup) child);
				}
			} else {
				if (child instanceof EditText) {
					EditText et = (EditText) child;
					et.setVisibility(View.GONE);
				} else if (child instanceof Button) {
					Button bn = (Button) child;
					bn.setVisibility(View.GONE);
				} else if (child instanceof CheckBox) {
					CheckBox cb = (CheckBox) child;
					cb.setVisibility(View.GONE);
				} else if (child instanceof TextView) {
					TextView tv = (TextView) child;
					tv.setVisibility(View.GONE);
				} else if (child instanceof LinearLayout) {
					LinearLayout ll = (LinearLayout) child;
					disableSubControls(context, ll);
				} else if (child instanceof View) {
					View iv = child;
					iv.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Mirror of disableSubControls that sets VISIBLE instead of GONE, with the same recursion into
	 * ViewGroups other than Spinner and ListView.
	 */
	public static void enableSubControls(Context context, ViewGroup vg) {
		for (int i = 0; i < vg.getChildCount(); i++) {
			View child = vg.getChildAt(i);
			if (child instanceof ViewGroup) {
				if (child instanceof Spinner) {
					Spinner sp = (Spinner) child;
					sp.setVisibility(View.VISIBLE);
				} else if (child instanceof ListView) {
					ListView lsv = (ListView) child;
					lsv.setVisibility(View.VISIBLE);
				} else {
					enableSubControls(context, (ViewGroup) child);
				}
			} else {
				if (child instanceof EditText) {
					EditText et = (EditText) child;
					et.setVisibility(View.VISIBLE);
				} else if (child instanceof Button) {
					Button bn = (Button) child;
					bn.setVisibility(View.VISIBLE);
				} else if (child instanceof CheckBox) {
					CheckBox cb = (CheckBox) child;
					cb.setVisibility(View.VISIBLE);
				} else if (child instanceof TextView) {
					TextView tv = (TextView) child;
					tv.setVisibility(View.VISIBLE);
				}else if (child instanceof View) {
					View iv = child;
					iv.setVisibility(View.VISIBLE);
				}else if (child instanceof LinearLayout) {
					LinearLayout ll = (LinearLayout) child;
					enableSubControls(context, ll);
				} 
			}
		}
	}
	
	/**
	 * Any non-null view ends up GONE, whatever its type; null matches no instanceof test, so
	 * nothing happens.
	 */
	public static void disableV(Context context, View v){
		if (v instanceof EditText) {
			EditText et = (EditText) v;
			et.setVisibility(View.GONE);
		} else if (v instanceof Button) {
			Button bn = (Button) v;
			bn.setVisibility(View.GONE);
		}
		
		if (v instanceof TextView){
			TextView tv = (TextView) v;
			tv.setVisibility(View.GONE);
		}else if (v instanceof CheckBox){
			CheckBox cb = (CheckBox) v;
			cb.setVisibility(View.GONE);
		}else if (v instanceof View) {
			View iv = v;
			iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any non-null view ends up VISIBLE; null is ignored.
	 */
	public static void enableV(Context context, View v) {
		if (v instanceof EditText) {
			EditText et = (EditText) v;
			et.setVisibility(View.VISIBLE);
		}
		
		if (v instanceof TextView){
			TextView tv = (TextView) v;
			tv.setVisibility(View.VISIBLE);
		}else if (v instanceof Button) {
			Button bn = (Button) v;
			bn.setVisibility(View.VISIBLE);
		}else if (v instanceof CheckBox) {
			CheckBox cb = (CheckBox) v;
			cb.setVisibility(View.VISIBLE);
		}else if (v instanceof View) {
			View iv = v;
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 复制资源到/data/data/PK_NAME/files/目录下
	 * @param context
	 * @param fileName
	 * @param resourceId
	 * @return
	 */
	public static boolean copyResToSdcard(Context context, String fileName, int resourceId) {
		// Writes into the app's private files directory through openFileOutput, and MODE_PRIVATE
		// replaces an existing file of that name. An invalid resourceId throws
		// Resources.NotFoundException, which is not caught.
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			ins = context.getResources().openRawResource(resourceId);
			if (ins != null) {
				int size = ins.available();
				fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				if (fos != null) {
					// Sized from available() plus 100 so a typical raw resource is read in one
					// pass; the loop still handles any remainder.
					byte[] buffer = new byte[size + 100];
					int count = 0;
					while ((count = ins.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
					ins.close();
					return true;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Any failure, including a missing file, yields an empty array, so an empty file and an error
	 * look the same to callers.
	 */
	public static final byte[] load(String path) {        
	      byte[] ret;        
	      try {            
	    	  FileInputStream fin = new FileInputStream(path);            
	    	  ret = load(fin);        
	      } catch (Exception e) {            
	    	  ret = new byte[0];        
	      }        
	      return ret;    
	}
	
	/**
	 * 从文件中读出总字节数组
	 * 
	 * @param file
	 * @return
	 */
	public static final byte[] load(final File file) {
		byte[] ret;
		try {
			FileInputStream fin = new FileInputStream(file);
			ret = load(fin);
		} catch (Exception e) {
			ret = new byte[0];
		}
		return ret;
	}

	/**
	 * 从流中读出字节数组
	 * 
	 * @param in
	 * @return
	 */
	public static final byte[] load(final FileInputStream in) {
		// Reads in 512 KB chunks; the stream is closed here only on success, so callers hand over
		// ownership of it.
		byte[] bin = new byte[1024 * 512];
		byte[] ret;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int bt = in.read(bin);
			while (bt > 0) {
				bos.write(bin, 0, bt);
				bt = in.read(bin);
			}
			in.close();
			ret = bos.toByteArray();
		} catch (Exception e) {
			ret = new byte[0];
		}
		return ret;
	}
	
	/**
	 * 向文件里写入内容（覆盖）
	 * 
	 * @param filePath
	 * @param fileContent
	 * @return
	 */
	public static boolean writeFile(String filePath, String fileContent) 
	{
		return writeFile(filePath, fileContent, false);
	}
	
	/**
	 * 向文件里写入内容
	 * 
	 * @param filePath
	 * @param fileContent
	 * @param append
	 * @return
	 */
	public static boolean writeFile(String filePath, String fileContent, boolean append) 
	{
		// Empty content returns false, so this cannot create an empty file.
		if (filePath == null || fileContent == null
				|| filePath.length() < 1 || fileContent.length() < 1) 
		{
			return false;
		}		
		
		try 
		{
			File f = new File(filePath);
			// createNewFile throws IOException when the parent directory is missing, which is
			// caught below and returned as false.
			if (f.exists() || f.createNewFile()) 
			{
				// With append false, FileWriter truncates the file before writing.
				BufferedWriter formmattedW = new BufferedWriter(new FileWriter(f,append));
				formmattedW.write(fileContent);
				formmattedW.flush();
				formmattedW.close();
			} 
			else 
			{  
			    return false;
			}
		} 
		catch (IOException e) 
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Deletes a file or a whole tree; returns true whenever the path existed, because individual
	 * delete results are ignored.
	 */
	public static boolean deleteDirectory(String sPath) {  
        boolean flag = false;  
        if (sPath != null) {
        	File file = new File(sPath);  
        	if (file != null && file.exists()) {
        		if (file.isDirectory()) {
        			File[] files = file.listFiles();  
        			if (files != null) {
        				for (int i = 0; i < files.length; i++) {
        					if(files[i].isDirectory()){
        						// Recursion goes through the absolute path, so each subdirectory
        						// is emptied before its own delete call.
        						deleteDirectory(files[i].getAbsolutePath());
        					} else {
        						files[i].delete();
        					}
        				}
        			}
        		}
        		file.delete();  
        		flag = true;  
        	}
        }
        return flag;  
    }
	
	/**
	 * Depth-first: children are deleted before their directory; a path that does not exist matches
	 * neither branch and is left alone.
	 */
	public static void 	RecursionDeleteFile(File file){
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			} else {
				for (File f : childFile) {
					RecursionDeleteFile(f);
				}
				file.delete();
			}
		}
	}
	
	/**
	 * 获得外部存储的路径
	 * 
	 * @return
	 */
	public static String getStoragePath() 
	{
		String mStorageExternalPath;
		mStorageExternalPath = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			// The trailing slash lets callers append a file name directly; null means storage is
			// not mounted.
			mStorageExternalPath = Environment.getExternalStorageDirectory() + "/";
		}
		else
		{
			mStorageExternalPath = null;
		}
		return mStorageExternalPath;
	}

	public static boolean copyResToSdcardReally(Context context,
			int resourceId, String dirpath, String filename) {
		InputStream ins = null;
		FileOutputStream fos = null;
		try
		{
			ins = context.getResources().openRawResource(resourceId);
	
			if (ins != null) {
				ins.available();
				File mWorkingPath = new File(dirpath);
				// 如果SD卡目录不存在创建
				if (!mWorkingPath.exists()) {
					// The mkdirs result is not checked; if creation fails, the FileOutputStream
					// below throws FileNotFoundException, which is caught and returned as false.
					mWorkingPath.mkdirs();
				}
	
				File fout = new File(dirpath + "/" + filename);
				if (fout.exists()) {// 如果文件存在就删除了
					// The target is deleted first, so the copy always replaces an existing file.
					fout.delete();
				}
				fos = new FileOutputStream(fout);
				if (fos != null) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = ins.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
					fos.close();
					ins.close();
					return true;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 保存图片文件
	 * @param bbData
	 * @param nBytes
	 * @param strReturnPath
	 * @return 0 成功 / -1 失败
	 */
	public int savePicFileBuffered(byte[] bbData,int nBytes,String strReturnPath){
		BufferedOutputStream bos = null;
		File file = new File(strReturnPath);
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bos.write(bbData, 0, nBytes);
			bos.flush();
			LogUtil.e(getClass().getSimpleName(), "保存抓拍图片成功：" + strReturnPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

}
