/*
 * Appends timestamped log lines to a text file under one directory, switching to a fresh
 * timestamped file once the current one passes 2048 KB. All state is static, so open builds a
 * single instance whose path, writer and file every caller shares; later opens return it unchanged
 * and ignore their argument. On the first open the file name comes from a hidden .filename record
 * in the directory, or a new timestamp, and is written back there so later runs keep appending to
 * the same file.
 */
package com.elrara.call.comm.utils;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
	private static Writer mWriter;
	private static String mPath;
	private static File mFile = null;

	private static LogWriter mLogWriter;
	private static SimpleDateFormat dateFormat;

	private LogWriter(String file_path) {
		mPath = file_path;
		mWriter = null;
	}

	public static LogWriter open(String fileName) throws IOException {

		if (mLogWriter == null) {
			synchronized (LogWriter.class) {
				mLogWriter = new LogWriter(fileName);
				// hh is the 12-hour hour and the pattern has no AM/PM marker.
				dateFormat = new SimpleDateFormat("[yy-MM-dd hh:mm:ss] ");
				getWriter(true);
			}
		}
		return mLogWriter;
	}

	/**
	 * isinit true reuses the recorded name and records it again; false builds
	 * yyyyMMdd_HH_mm_ss.txt from now without recording it, so after a rollover a later first open
	 * returns to the recorded name.
	 */
	private static void getWriter(boolean isinit) throws IOException {

		if (mWriter != null)
			mWriter.close();
		String fileName;
		if (!isinit) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
			fileName = dateFormat.format(new Date());
			mFile = new File(mPath + "/" + fileName + ".txt");
		} else {
			fileName = getFilePath();
			saveFilePath(fileName);
			mFile = new File(mPath + "/" + fileName);
		}
		File file_path = new File(mPath);
		if (!file_path.exists()) {
			file_path.mkdirs();
		}
		if (!mFile.exists())
			mFile.createNewFile();
		// FileWriter in append mode keeps earlier content, and the 2048-character buffer is pushed
		// out by the flush at the end of each print.
		mWriter = new BufferedWriter(new FileWriter(mFile, true), 2048);
	}

	public void close() throws IOException {
		mWriter.close();
	}

	public synchronized void print(LEVEL level, String tag, String log) throws IOException {
		// 判断文件大小,如果超过2M,则新建文件
		if (mFile.length() / (float) 1024 > 2048) {
			getWriter(false);
		}
		mWriter.write(dateFormat.format(new Date()));
		mWriter.write(level.name());
		mWriter.write("/");
		// The process id follows the tag, giving lines like "[yy-MM-dd hh:mm:ss] DEBUG/tag(1234):
		// msg".
		mWriter.write(tag + "(" + android.os.Process.myPid() + ")");
		mWriter.write(": " + log);
		mWriter.write("\n\r");
		mWriter.flush();
	}

	public enum LEVEL {
		DEBUG, INFO, WARN, ERROR
	};

	public synchronized void print(LEVEL level, String tag, String log, Throwable ex) throws IOException {
		if (mFile.length() / (float) 1024 > 2048) {
			getWriter(false);
		}
		String msgFormat;
		mWriter.write(dateFormat.format(new Date()));
		mWriter.write(level.name());
		mWriter.write("/");
		// Unlike the three-argument print, this form omits the pid; the message, the throwable's
		// message and its stack frames, one per line, follow.
		mWriter.write(tag + ": ");
		msgFormat = log + "\r";
		mWriter.write(msgFormat);
		if (ex.getMessage() != null) {
			mWriter.write(ex.getMessage());
		}
		StackTraceElement[] stacks = ex.getStackTrace();
		StringBuilder mStringBuilder = new StringBuilder();
		if(stacks != null){
			for (StackTraceElement stackTraceElement : stacks) {
				if(stackTraceElement != null && !TextUtils.isEmpty(stackTraceElement.toString())){
					mStringBuilder.append(stackTraceElement.toString()).append("\n");
				}
			}
		}
		mWriter.write(mStringBuilder.toString());
		mStringBuilder.setLength(0);
		mWriter.write("\r");
		mWriter.flush();
	}

	/** Stores the current log file name in the hidden ".filename" file. */
	private static synchronized void saveFilePath(String fname) {
		File file = new File(mPath + "/" + ".filename");
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(fname);
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Reads the stored log file name, or makes a new timestamped one if none can be read. */
	private static synchronized String getFilePath() {
		ObjectInputStream ois = null;
		String type = null;
		File file = new File(mPath + "/" + ".filename");
		try {
			// Rejecting every class descriptor means only a String, which serialization stores
			// without one, can be read; any other stored object fails with InvalidClassException,
			// an IOException, and takes the timestamped fallback below.
			ois = new ObjectInputStream(new FileInputStream(file)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					throw new InvalidClassException(desc.getName(), "only a file name is expected");
				}
			};
			Object stored = ois.readObject();
			if (stored instanceof String && isPlainFileName((String) stored)) {
				type = (String) stored;
			} else {
				type = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".txt";
			}

		} catch (IOException e) {
			e.printStackTrace();
			type = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".txt";
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			type = new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()) + ".txt";
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return type;
	}

	/**
	 * Accepts only a single non-empty path component: no slash, backslash or NUL, and not "." or
	 * "..", so the name resolves to a file directly in mPath.
	 */
	private static boolean isPlainFileName(String name) {
		return !TextUtils.isEmpty(name) && name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& name.indexOf('\0') < 0 && !".".equals(name) && !"..".equals(name);
	}

}
