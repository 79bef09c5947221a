/*
 * Keeps small values between runs in two stores: four strings in the private SharedPreferences
 * file "setting_", and row ids, string lists and a Long-to-Long map written with Java
 * serialization into hidden files. Those files sit under the external storage root, or under the
 * app cache directory when external storage is not mounted. Each getter reads the same key or file
 * name its matching setter writes, so any rename must change both sides. The "_new" variants
 * append the package name, so two packages writing to the same external root get separate files.
 * Every file read goes through openObjectStream, which only lets an allowlist of JDK classes be
 * rebuilt; errors are printed and swallowed, and getters fall back to -1, an empty map or null.
 */
package com.elrara.call.comm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.elrara.call.comm.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No instance state is kept; every call reopens its preference file or data file, so values live
 * only in storage and a later call sees whatever the last write left there.
 */
public class SettingPreference_ {

    /**
     * Name of the SharedPreferences file shared by the Zhibo and Huibo X/Y accessors; MODE_PRIVATE
     * keeps it readable only by this app.
     */
    private static final String NAME = "setting_";

    /**
     * Opens a serialized-object stream whose class resolution is limited to an allowlist; any
     * other class named in the stream raises InvalidClassException, an IOException, so the readers
     * below treat it like an unreadable file. The ObjectInputStream constructor already reads the
     * stream header, so an empty or truncated file fails here with an EOFException. The caller
     * must close the returned stream.
     */
    private static ObjectInputStream openObjectStream(File file) throws IOException {
        return new ObjectInputStream(new FileInputStream(file)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                String name = desc.getName();
                int i = 0;
                // Array descriptors start with one '[' per dimension, e.g. "[[J" gives i = 2;
                // plain class names give i = 0 and skip the array handling.
                while (i < name.length() && name.charAt(i) == '[') {
                    i++;
                }
                if (i > 0) {
                    // A primitive element type is a single letter after the brackets, so "[J"
                    // (length 2, i = 1) or "[[B" is accepted without consulting the allowlist.
                    if (name.length() == i + 1 && "ZBCSIJFD".indexOf(name.charAt(i)) >= 0) {
                        return super.resolveClass(desc);
                    }
                    // Object arrays look like "[Ljava.lang.String;"; the element name
                    // "java.lang.String" is cut out and checked below. The length test needs at
                    // least one character between 'L' and ';', so "[L;" is rejected.
                    if (name.length() > i + 2 && name.charAt(i) == 'L' && name.endsWith(";")) {
                        name = name.substring(i + 1, name.length() - 1);
                    } else {
                        throw new InvalidClassException(desc.getName(), "unexpected class in stored data");
                    }
                }
                // Any java.util class covers the collections stored here and Long is the row id
                // type. Number must pass because a serialized Long also carries the descriptor of
                // its serializable superclass Number. Object admits Object[] element types.
                if (name.startsWith("java.util.")
                        || name.equals("java.lang.Long")
                        || name.equals("java.lang.Number")
                        || name.equals("java.lang.String")
                        || name.equals("java.lang.Object")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(desc.getName(), "unexpected class in stored data");
            }
        };
    }

    /**
     * Stores the string under key "zhibo_tc"; commit() writes synchronously and its boolean result
     * is ignored, so a failed write is not reported.
     */
    public static void setZhiboX(Context mContext, String zhibo_tc) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("zhibo_tc", zhibo_tc);
        mEditor.commit();
    }

    /**
     * Returns "" when the key was never written, so callers cannot tell an unset value from a
     * stored empty string.
     */
    public static String getZhiboX(Context mContext) {
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                NAME, Activity.MODE_PRIVATE);
        String str = mSharedPreferences.getString("zhibo_tc", "");
        return str;
    }

    /**
     * Writes key "zhibo_yc" in the same preference file; getZhiboY reads it back.
     */
    public static void setZhiboY(Context mContext, String zhibo_yc) {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                    NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString("zhibo_yc", zhibo_yc);
            mEditor.commit();
        }

        /**
         * Reads "zhibo_yc", defaulting to "" when unset.
         */
        public static String getZhiboY(Context mContext) {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                    NAME, Activity.MODE_PRIVATE);
            String str = mSharedPreferences.getString("zhibo_yc", "");
            return str;
        }
        
        /**
         * Writes under "huibo_tc" despite the parameter name; getHuiboX reads the same key back.
         */
        public static void setHuiboX(Context mContext, String zhibo_tc) {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                    NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString("huibo_tc", zhibo_tc);
            mEditor.commit();
        }

        /**
         * Reads the row id saved by setHuiboRowId from the ".huibo" file. Returns -1 when the file
         * is missing, unreadable, holds a rejected class or holds null, so a stored value of -1
         * looks the same as no value.
         */
        public static long getHuiboRowId(Context mContext) {
            String path = "";
            // The storage root is picked on every call: the external storage root when mounted,
            // otherwise getCacheDir(). A value written while storage was unmounted lands in the
            // cache dir and is not found once storage is mounted again, and the reverse.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibo");
            ObjectInputStream ois = null;
            try {
                ois = openObjectStream(mFile);
                Object data = ois.readObject();
                // A stored null skips both branches and falls through to -1 without deleting the
                // file.
                if (data != null) {
                    // An allowed but non-Long object, such as a java.util list, gets the file
                    // deleted so later reads see it as missing. Files rejected by openObjectStream
                    // end in the catch blocks instead and are kept.
                    if (data instanceof Long) {
                        return (Long) data;
                    } else {
                        // unexpected content, discard the file
                        mFile.delete();
                    }
                }
            } catch (IOException e) {
                // FileNotFoundException on a first run and InvalidClassException from the
                // allowlist both land here.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // ois is null when openObjectStream threw, so only a fully opened stream is closed
                // here; closing it also closes the file stream it wraps.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }
        
        /**
         * Same lookup as getHuiboRowId, but the file is ".huibo" plus the package name with no
         * separator, e.g. ".huibocom.example.app"; setHuiboRowId_new writes it.
         */
        public static long getHuiboRowId_new(Context mContext) {
          String path = "";
          if (!Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED)) {
              path = mContext.getCacheDir().getAbsolutePath();
          } else {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          File mFile = new File(path + "/" + ".huibo"+mContext.getPackageName());
          ObjectInputStream ois = null;
          try {
              ois = openObjectStream(mFile);
              // The cast replaces the type check: a non-Long object throws ClassCastException and
              // a stored null throws NullPointerException on unboxing. Both are caught below, so
              // -1 comes back and, unlike getHuiboRowId, the file is left in place.
              return  (Long) ois.readObject();
          } catch (IOException e) {
              e.printStackTrace();
          } catch (ClassNotFoundException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (ois != null) {
                  try {
                      ois.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
          return -1;
      }

        /**
         * Reads the ".huibo_" file written by setHuiboRowId_, with the same -1 fallback and cast
         * behaviour as getHuiboRowId_new.
         */
        public static long getHuiboRowId_(Context mContext) {
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibo_");
            LogUtils.debug("huibo", "path ==" + mFile.getAbsolutePath());
            ObjectInputStream ois = null;
            try {
                ois = openObjectStream(mFile);
                return (Long) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }
        
        /**
         * Reads the ".rowid_" plus package file written by setHuiboRowId_new_; -1 on any failure,
         * including a stored null.
         */
        public static long getHuiboRowId_new_(Context mContext) {
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".rowid_"+mContext.getPackageName());
            LogUtils.debug("huibo", "path ==" + mFile.getAbsolutePath());
            ObjectInputStream ois = null;
            try {
                ois = openObjectStream(mFile);
                return  (Long) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return -1;
        }
        
        /**
         * Writes rowid_ to the file getHuiboRowId_new_ reads; autoboxing turns the long into a
         * Long, which is the type the reader casts back.
         */
        public static void setHuiboRowId_new_(Context mContext, long rowid_) {
          String path = "";
          if (!Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED)) {
              path = mContext.getCacheDir().getAbsolutePath();
          } else {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          File mFile = new File(path + "/" + ".rowid_"+mContext.getPackageName());
          ObjectOutputStream ois = null;
          try {
              // FileOutputStream truncates an existing file, so each call replaces the previous
              // value rather than appending. If the write then fails, the file can be left empty
              // and the reader returns -1.
              if(!mFile.exists()){
                  mFile.createNewFile();
              }
              ois = new ObjectOutputStream(new FileOutputStream(mFile));
              ois.writeObject(rowid_);
          } catch (IOException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (ois != null) {
                  try {
                      ois.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
      }

        /**
         * Reads the map from ".huibos_" written by setHuiboRowIds; on an I/O or class failure a
         * new empty HashMap is returned, so callers get a usable map. The cast only checks that
         * the object is a Map; key and value types are not checked until used. There is no catch
         * for other exceptions, so a non-Map object lets the ClassCastException reach the caller,
         * and a stored null is returned as null.
         */
        public static Map<Long, Long> getHuiboRowIds(Context mContext) {
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibos_");
            LogUtils.debug("huibo", "path ==" + mFile.getAbsolutePath());
            ObjectInputStream ois = null;
            try {
                ois = openObjectStream(mFile);
                return  (Map<Long, Long>) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return new HashMap<Long, Long>();
        }
        
        /**
         * Returns the list from ".huibodata"; on any failure it returns null rather than an empty
         * list, so callers must null-check. Element types are not checked by the cast.
         */
        public static List<String> getHuiboData(Context mContext) {
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibodata");
            LogUtils.debug("huibo", "path ==" + mFile.getAbsolutePath());
            ObjectInputStream ois = null;
            try {
                ois = openObjectStream(mFile);
                return  (List<String>) ois.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
        
        /**
         * Same as getHuiboData for the ".huibodata" plus package file, pairing with
         * setHuiboData_new.
         */
        public static List<String> getHuiboData_new(Context mContext) {
          String path = "";
          if (!Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED)) {
              path = mContext.getCacheDir().getAbsolutePath();
          } else {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          File mFile = new File(path + "/" + ".huibodata"+mContext.getPackageName());
          LogUtils.debug("huibo", "path ==" + mFile.getAbsolutePath());
          ObjectInputStream ois = null;
          try {
              ois = openObjectStream(mFile);
              return  (List<String>) ois.readObject();
          } catch (IOException e) {
              e.printStackTrace();
          } catch (ClassNotFoundException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (ois != null) {
                  try {
                      ois.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
          return null;
      }

        /**
         * Overwrites ".huibo" with the boxed row id; pairs with getHuiboRowId.
         */
        public static void setHuiboRowId(Context mContext, long rowid) {
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibo");
            ObjectOutputStream ois = null;
            try {
                if(!mFile.exists()){
                    mFile.createNewFile();
                }
                ois = new ObjectOutputStream(new FileOutputStream(mFile));
                ois.writeObject(rowid);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        /**
         * Writes the ".huibo" plus package file read by getHuiboRowId_new.
         */
        public static void setHuiboRowId_new(Context mContext, long rowid) {
          String path = "";
          if (!Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED)) {
              path = mContext.getCacheDir().getAbsolutePath();
          } else {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          File mFile = new File(path + "/" + ".huibo"+mContext.getPackageName());
          ObjectOutputStream ois = null;
          try {
              if(!mFile.exists()){
                  mFile.createNewFile();
              }
              ois = new ObjectOutputStream(new FileOutputStream(mFile));
              ois.writeObject(rowid);
          } catch (IOException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (ois != null) {
                  try {
                      ois.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
      }
        
        /**
         * Serializes the whole list into ".huibodata", replacing earlier content. An ArrayList of
         * String passes the reader's allowlist, while a list class outside java.util is written
         * fine but rejected by getHuiboData, which then returns null. A list holding
         * non-serializable elements throws NotSerializableException, caught and printed, and a
         * null list is stored and read back as null.
         */
        public static void setHuiboData(Context mContext, List<String> lists) {
          String path = "";
          if (!Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED)) {
              path = mContext.getCacheDir().getAbsolutePath();
          } else {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          File mFile = new File(path + "/" + ".huibodata");
          ObjectOutputStream ois = null;
          try {
              if(!mFile.exists()){
                  mFile.createNewFile();
              }
              ois = new ObjectOutputStream(new FileOutputStream(mFile));
              ois.writeObject(lists);
          } catch (IOException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (ois != null) {
                  try {
                      ois.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
      }
        
        /**
         * Same as setHuiboData for the per-package file read by getHuiboData_new.
         */
        public static void setHuiboData_new(Context mContext, List<String> lists) {
          String path = "";
          if (!Environment.getExternalStorageState().equals(
                  Environment.MEDIA_MOUNTED)) {
              path = mContext.getCacheDir().getAbsolutePath();
          } else {
              path = Environment.getExternalStorageDirectory().getAbsolutePath();
          }

          File mFile = new File(path + "/" + ".huibodata"+mContext.getPackageName());
          ObjectOutputStream ois = null;
          try {
              if(!mFile.exists()){
                  mFile.createNewFile();
              }
              ois = new ObjectOutputStream(new FileOutputStream(mFile));
              ois.writeObject(lists);
          } catch (IOException e) {
              e.printStackTrace();
          } catch (Exception e) {
              e.printStackTrace();
          } finally {
              if (ois != null) {
                  try {
                      ois.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
      }
        
        /**
         * Writes the ".huibo_" file read by getHuiboRowId_, replacing any earlier value.
         */
        public static void setHuiboRowId_(Context mContext, long rowid) {
            LogUtils.debug("huibo", "rowId =" + rowid);
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibo_");
            LogUtils.debug("huibo", "path =" + mFile.getAbsolutePath());
            ObjectOutputStream ois = null;
            try {
                if(!mFile.exists()){
                    mFile.createNewFile();
                }
                ois = new ObjectOutputStream(new FileOutputStream(mFile));
                ois.writeObject(rowid);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        /**
         * Serializes the map into ".huibos_"; a map class outside java.util is written but cannot
         * be read back by getHuiboRowIds, which then returns an empty map.
         */
        public static void setHuiboRowIds(Context mContext, Map<Long, Long> maps) {
            String path = "";
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                path = mContext.getCacheDir().getAbsolutePath();
            } else {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            }

            File mFile = new File(path + "/" + ".huibos_");
            LogUtils.debug("huibo", "path =" + mFile.getAbsolutePath());
            ObjectOutputStream ois = null;
            try {
                if(!mFile.exists()){
                    mFile.createNewFile();
                }
                ois = new ObjectOutputStream(new FileOutputStream(mFile));
                ois.writeObject(maps);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reads "huibo_tc" as written by setHuiboX, "" when unset.
         */
        public static String getHuiboX(Context mContext) {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                    NAME, Activity.MODE_PRIVATE);
            String str = mSharedPreferences.getString("huibo_tc", "");
            return str;
        }

        /**
         * Writes "huibo_yc"; getHuiboY reads it back with "" as default.
         */
        public static void setHuiboY(Context mContext, String zhibo_yc) {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                    NAME, Activity.MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            mEditor.putString("huibo_yc", zhibo_yc);
            mEditor.commit();
        }

        public static String getHuiboY(Context mContext) {
            SharedPreferences mSharedPreferences = mContext.getSharedPreferences(
                    NAME, Activity.MODE_PRIVATE);
            String str = mSharedPreferences.getString("huibo_yc", "");
            return str;
        }

}
