/*
 * Wraps an Android SQLite database holding video tracking records, video alert times and user
 * profiles, behind a lazily built singleton that needs setContext called before the first
 * getInstance. Each data method opens a connection with getWritableDatabase or
 * getReadableDatabase, runs its statements through the SQLiteDatabase API, and returns an
 * affected-row count, a new row id or a list of column-name maps, logging any exception and
 * returning its default instead. The database, cursor and values fields are shared by all methods,
 * so the save methods rely on the query and update helpers leaving them open and close them in
 * their own finally blocks.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvotor.libslab.exception.NotInitException;
import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHelper extends SQLiteOpenHelper
{
	private static DatabaseHelper instance = null;	// 静态实例对象
	
	/**
	 * Set only through setContext; getInstance reads it when it first builds the instance, so a
	 * later change has no effect on an instance that already exists.
	 */
	private static Context context = null;
	
	/**
	 * values, database and cursor hold the objects of the most recent call; the save methods close
	 * whatever their helper calls left here.
	 */
	private ContentValues values = null;
	
	private SQLiteDatabase database = null;
	
	private Cursor cursor = null;
	
	/**
	 * 私有化类的构造方法
	 */
	private DatabaseHelper(final Context context)
	{
		// Database file name and schema version 3; when an existing file has a lower version,
		// SQLiteOpenHelper runs onUpgrade on the first connection.
		super(context,"_lady_breast_dalvotor",null,3);
	}
	
	/**
	 * 上下文传递
	 * 
	 * @param c
	 */
	public static void setContext(final Context c)
	{
		DatabaseHelper.context = c; 
	}
	
	/**
	 * 获取该类的实例对象
	 * 
	 * @return
	 */
	public static DatabaseHelper getInstance()
	{
		try
		{
			// Without setContext, NotInitException is thrown and logged, and null is returned; a
			// call made after setContext still builds the instance.
			if(instance == null)
			{
				if(context == null)
					throw new NotInitException();
				
				instance = new DatabaseHelper(context);
			}	
		}
		catch(NotInitException nie)
		{
			Log.out(nie);
		}
		
		return instance;
	}
	
	/**
	 * 创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{		
		// 视频跟踪
		db.execSQL("CREATE TABLE _video_record_dalvotor"
				+"(id INTEGER PRIMARY KEY NOT NULL, "
				+"type INTEGER NOT NULL, "				
				+"stage INTEGER, "
				+"which INTEGER, "
				+"remark varchar(100))");
		// 视频提醒
		db.execSQL("CREATE TABLE _video_alert_dalvotor"
				+"(id INTEGER PRIMARY KEY NOT NULL, "
				+"week INTEGER, "
				+"time varchar(50), "
				+"isChecked varchar(50))");
		// 用户信息
		db.execSQL("CREATE TABLE _user_info_dalvotor"
				+"(id INTEGER PRIMARY KEY NOT NULL, "
				+"username varchar(200), "
				+"realname varchar(50), "
				+"user_face varchar(100), "
				+"sex varchar(50), "
				+"province varchar(200), "
				+"city varchar(200), "
				+"self_text varchar(200), "
				+"puid varchar(50))");
	}
	
	/**
	 * 版本更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// Every upgrade, whatever the old version, drops all three tables and rebuilds them
		// through onCreate, so stored records, alerts and user rows are lost.
		db.execSQL("DROP TABLE IF EXISTS _video_record_dalvotor");
		db.execSQL("DROP TABLE IF EXISTS _video_alert_dalvotor");
		db.execSQL("DROP TABLE IF EXISTS _user_info_dalvotor");
		onCreate(db);
	}
	
	/**
	 * 保存视频跟踪记录，已存在则更新
	 * 
	 * @param type
	 * @param stage
	 * @param which
	 * @param remark
	 * @return
	 */
	public long saveVideoRecord(int type, int stage, int which, String remark)
	{
		// Returns the number of rows updated when a row of this type exists, otherwise the new row
		// id from insert, and -1 if insert fails or an exception is thrown before a result is set.
		long res = -1;
		
		try
		{
			database = getWritableDatabase();
			
			long count_update = 0;
			
			// isClose false keeps the cursor and connection open for this method. type serves as
			// the lookup key, though the schema does not make it unique; updateVideoRecord changes
			// every row with that type, and remark is written only on insert.
			Map map = queryVideoRecord(type,false);
			if(map != null)
			{
				// 记录已存在，则更新此表
				count_update = updateVideoRecord(type,stage,which);
				res = count_update;
			}
			else
			{
				values = new ContentValues();
				values.put("type", type);
				values.put("stage", stage);
				values.put("which", which);
				values.put("remark", remark);	
				res = database.insert("_video_record_dalvotor", null, values);
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			// Also closes the connection that updateVideoRecord leaves open, and the cursor of
			// queryVideoRecord.
			if(values != null)
				values.clear();
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		
		return res;
	}
	
	/**
	 * 添加视频提醒时间信息
	 * 
	 * @param week
	 * @param time
	 * @param isChecked
	 * 
	 * @return
	 */
	public long insertVideoAlert(int week, String time, String isChecked)
	{
		// id会自动累加，因此只需往表中插入新记录即可
		long res = -1;
		
		try
		{
			database = getWritableDatabase();	
			
			values = new ContentValues();
			values.put("week", week);
			values.put("time", time);
			values.put("isChecked", isChecked);
			// insert returns the new row id, which is the id column because INTEGER PRIMARY KEY
			// aliases the rowid, or -1 on failure.
			res = database.insert("_video_alert_dalvotor", null, values);
		}
		catch (Exception e)
		{
			Log.out(e);
		}
		finally
		{
			if (values != null)
				values.clear();
			if (database != null)
				database.close();
		}
		
		return res;
	}
	
	/**
	 * 添加或更新用户信息
	 * 
	 * @param username
	 * @param realname
	 * @param userFaceUrl
	 * @param sex
	 * @param province
	 * @param city
	 * @param selfText
	 * @param puid
	 * 
	 * @return
	 */
	public long saveUserInfo(String username, String realname, String userFaceUrl, 
			String sex, String province, String city, String selfText, String puid)
	{
		long res = -1;
		try
		{
			database = getWritableDatabase();
			
			long count_update = 0;
			// Looks up by username only, since realname is empty, and gets an empty list rather
			// than null when nothing matches; the loop then compares each returned row's username
			// with the argument before choosing update or insert.
			List<Map> users = queryUserInfo(username,"",false);
			boolean isExist = false;
			if(users != null)
			{
				for(Map user : users)
				{
					if(UtilsString.toString(user.get("username")).equals(username))
					{
						isExist = true;
						break;
					}
				}
			}
			if(isExist)
			{
				// 若存在则更新此表、
				count_update = updateUserInfo(username,realname,userFaceUrl,sex,province,city,selfText,puid);
				// As in saveVideoRecord, the result is an update count on this path but a row id
				// on the insert path.
				res = count_update;
			}
			else
			{
				// 否则，插入新纪录
				values = new ContentValues();
				values.put("username",username);
				values.put("realname",realname);
				values.put("user_face",userFaceUrl);
				values.put("sex",sex);
				values.put("province",province);
				values.put("city", city);
				values.put("self_text", selfText);
				values.put("puid", puid);
				res = database.insert("_user_info_dalvotor",null,values);
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			if(values != null)
				values.clear();
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		
		return res;
	}
	
	/**
	 * 删除视频提醒时间信息
	 * 
	 * @param id
	 * 
	 * @return
	 */
	public int deleteVideoAlert(int id)
	{
		int r = 0;
		
		try
		{
			database = getReadableDatabase();			
			// Returns the number of rows removed, so 0 means no alert had this id; the id is bound
			// as a string argument.
			r = database.delete("_video_alert_dalvotor","id=?", 
					new String[]{Integer.toString(id)});
		}
		catch(Exception e)
		{
			Log.out(e);
		}		
		finally
		{
			if(database != null)
				database.close();
		}
		
		return r;
	}
	
	/**
	 * 删除用户信息
	 * 
	 * @param username
	 * 
	 * @return
	 */
	public int deleteUserInfo(String username)
	{
		int r = 0;
		
		try
		{
			database = getReadableDatabase();			
			// Removes every row with this username, not only the first.
			r = database.delete("_user_info_dalvotor","username=?", new String[]{username});
		}
		catch(Exception e)
		{
			Log.out(e);
		}		
		finally
		{
			if(database != null)
				database.close();
		}
		
		return r;
	}
	
	/**
	 * 更新视频跟踪记录
	 * 
	 * @param type
	 * @param stage
	 * @param which
	 * 
	 * @return
	 */
	private int updateVideoRecord(int type, int stage, int which)
	{
		int affected = 0;
		
		try
		{
			// The connection opened here stays in the database field; saveVideoRecord, the only
			// caller, closes it in its finally block.
			database = getWritableDatabase();
			
			values = new ContentValues();
			values.put("stage", stage);
			values.put("which", which);
			// Every row with this type gets the new stage and which; remark is left as it was.
			affected = database.update("_video_record_dalvotor",values,"type=?",
					new String[]{Integer.toString(type)});
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		
		return affected;
	}
	
	/**
	 * 更新视频提醒时间信息
	 * 
	 * @param id
	 * @param time
	 * @param week
	 * @param isChecked
	 * 
	 * @return
	 */
	public int updateVideoAlert(int id, String time, int week, String isChecked)
	{
		int affected = 0;
		
		try
		{
			// All three columns are overwritten, so callers must pass the current time, week and
			// isChecked even when changing only one of them.
			database = getWritableDatabase();
			
			values = new ContentValues();
			values.put("time", time);
			values.put("week", week);
			values.put("isChecked", isChecked);
			affected = database.update("_video_alert_dalvotor",values,
					"id=?",new String[]{Integer.toString(id)});
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		
		return affected;
	}
	
	/**
	 * 更新用户信息
	 * 
	 * @param username
	 * @param realname
	 * @param userFaceUrl
	 * @param sex
	 * @param province
	 * @param city
	 * @param selfText
	 * @param puid
	 * 
	 * @return
	 */
	public int updateUserInfo(String username, String realname, String userFaceUrl, 
			String sex, String province, String city, String selfText, String puid)
	{
		int affected = 0;
		
		try
		{
			// username is the match key and is not itself changed; every other column is
			// overwritten, and a null argument stores NULL.
			database = getWritableDatabase();
			
			values = new ContentValues();
			values.put("realname",realname);
			values.put("user_face",userFaceUrl);
			values.put("sex",sex);
			values.put("province",province);
			values.put("city", city);
			values.put("self_text", selfText);
			values.put("puid", puid);
			affected = database.update("_user_info_dalvotor",values,"username=?",
					new String[]{username});
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		
		return affected;
	}
	
	/**
	 * 读取所有视频跟踪记录
	 * 
	 * @return
	 */
	public List<Map> getVideoRecords()
	{
		List<Map> result = null;
		
		try
		{
			database = getReadableDatabase();
			cursor = database.query("_video_record_dalvotor",null,null,null,
					null,null,null);
			
			// 将Cursor指向默认测试之前
			cursor.moveToPrevious();
			
			result = new ArrayList<>();
			// A fresh cursor starts before the first row, so the moveToPrevious call above leaves
			// it there and moveToNext visits each row once; an empty table gives an empty list,
			// while an exception gives null.
			while(cursor.moveToNext())
			{
				Map m = new HashMap<>();
				m.put("id", cursor.getInt(0));
				m.put("type", cursor.getInt(1));
				// stage and which are stored as INTEGER but read with getString, so their map
				// values are strings such as "2", while id and type are Integers.
				m.put("stage", cursor.getString(2));
				m.put("which", cursor.getString(3));
				m.put("remark",cursor.getString(4));
				result.add(m);
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		
		return result;
	}
	
	/**
	 * 读取所有视频提醒时间信息
	 * 
	 * @return
	 */
	public List<Map> getVideoAlerts()
	{
		List<Map> result = null;
		
		try
		{
			database = getReadableDatabase();
			cursor = database.query("_video_alert_dalvotor",null,null,null,
					null,null,null);
			
			// 将Cursor指向默认测试之前
			cursor.moveToPrevious();
			
			result = new ArrayList<>();
			while(cursor.moveToNext())
			{
				Map m = new HashMap<>();
				m.put("id", cursor.getInt(0));
				// week is read as a string, so a stored 3 comes back as "3".
				m.put("week", cursor.getString(1));
				m.put("time", cursor.getString(2));
				m.put("isChecked", cursor.getString(3));
				result.add(m);
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		
		return result;
	}
	
	/**
	 * 读取所有用户信息
	 * 
	 * @return
	 */
	public List<Map> getUserInfos()
	{
		List<Map> result = null;
		
		try
		{
			database = getReadableDatabase();
			cursor = database.query("_user_info_dalvotor",null,null,null,
					null,null,null);
			
			// 将Cursor指向默认测试之前
			cursor.moveToPrevious();
			
			// The result stays null only when an exception occurs before this list is created.
			result = new ArrayList<>();
			while(cursor.moveToNext())
			{
				Map m = new HashMap<>();
				// Indexes 0 to 8 match the column order in _user_info_dalvotor.
				m.put("id", cursor.getInt(0));
				m.put("username", cursor.getString(1));
				m.put("realname", cursor.getString(2));
				m.put("user_face", cursor.getString(3));
				m.put("sex", cursor.getString(4));
				m.put("province", cursor.getString(5));
				m.put("city", cursor.getString(6));
				m.put("self_text", cursor.getString(7));
				m.put("puid", cursor.getString(8));
				result.add(m);
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			if(cursor != null)
				cursor.close();
			if(database != null)
				database.close();
		}
		
		return result;
	}
	
	/**
	 * 根据类型查询视频跟踪记录
	 * 
	 * @param type
	 * 
	 * @return
	 */
	public Map getVideoRecord(int type)
	{
		// isClose true makes the query close its cursor and connection before returning, so
		// callers have nothing left open.
		return queryVideoRecord(type,true);
	}
	
	/**
	 * 根据类型查询视频跟踪记录
	 * 
	 * @param type
	 * @param isClose
	 * 
	 * @return
	 */
	private Map queryVideoRecord(int type, boolean isClose)
	{
		Map result = null;
		
		try
		{
			database = getReadableDatabase();
			String[] selectionArgs = {Integer.toString(type)};
			cursor = database.rawQuery("select * from _video_record_dalvotor where type=?", 
					selectionArgs);
			
			// 将Cursor指向默认测试之前
			cursor.moveToPrevious();
			
			// When several rows share the type, each pass replaces result, so the map of the last
			// row read is returned; with no match result stays null.
			while(cursor.moveToNext())
			{
				result = new HashMap();
				result.put("id", cursor.getInt(0));
				result.put("type", cursor.getInt(1));				
				result.put("stage", cursor.getString(2));
				result.put("which", cursor.getString(3));
				result.put("remark", cursor.getString(4));
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			// With isClose false both stay open in the shared fields, and the caller must close
			// them.
			if(isClose)
			{
				if(cursor != null)
					cursor.close();
				if(database != null)	
					database.close();	
			}			
		}
		
		return result;
	}
	
	/**
	 * 根据用户名或真实姓名查询用户信息
	 * 
	 * @param username
	 * @param realname
	 * @param isClose
	 * 
	 * @return
	 */
	public List<Map> queryUserInfo(String username, String realname, boolean isClose)
	{
		// Starts as an empty list, so no match or an exception still returns an empty list, never
		// null.
		List<Map> result = new ArrayList<>();
		
		try
		{
			database = getReadableDatabase();
			String sql = "select * from _user_info_dalvotor where username=?";
			// A non-empty realname switches the filter: ("u1", "") matches username u1, while
			// ("u1", "R") matches realname R and ignores the username.
			if(!UtilsString.isEmptyString(realname))
			{
				sql = "select * from _user_info_dalvotor where realname=?";
			}
			String[] selectionArgs = {!UtilsString.isEmptyString(realname)?realname:username};
			cursor = database.rawQuery(sql,selectionArgs);
			
			// 将Cursor指向默认测试之前
			cursor.moveToPrevious();
			
			while(cursor.moveToNext())
			{
				Map map = new HashMap();
				map.put("id", cursor.getInt(0));
				map.put("username", cursor.getString(1));
				map.put("realname", cursor.getString(2));
				map.put("user_face", cursor.getString(3));
				map.put("sex", cursor.getString(4));
				map.put("province", cursor.getString(5));
				map.put("city", cursor.getString(6));
				map.put("self_text", cursor.getString(7));
				map.put("uid", cursor.getString(8));
				result.add(map);
			}
		}
		catch(Exception e)
		{
			Log.out(e);
		}
		finally
		{
			if(isClose)
			{
				if(cursor != null)
					cursor.close();
				if(database != null)	
					database.close();	
			}			
		}
		
		return result;
	}
	
	/**
	 * 打印视频跟踪记录表全部信息
	 */
	public void printVideoRecords()
	{
		// Goes through getInstance rather than this; getVideoRecords has already closed its cursor
		// and connection before the rows are printed.
		List<Map> records = DatabaseHelper.getInstance().getVideoRecords();
		Log.separator();
		Log.out("id\ttype\tstage\twhich\tremark");
		for(Map map : records)
		{
			Log.out(map.get("id")+"\t"+map.get("type")+"\t"+map.get("stage")+"\t"
					+map.get("which")+"\t"+map.get("remark"));
		}
		Log.separator();
	}
	
	/**
	 * 打印视频提醒信息表全部信息
	 */
	public void printVideoAlerts()
	{
		// Each row prints its id, week, time and isChecked tab-separated, under a matching header,
		// between two separators.
		List<Map> alerts = DatabaseHelper.getInstance().getVideoAlerts();
		Log.separator();
		Log.out("id\tweek\ttime\tisChecked");
		for(Map map : alerts)
		{
			Log.out(map.get("id")+"\t"+map.get("week")+"\t"+map.get("time")+"\t"
					+map.get("isChecked"));
		}
		Log.separator();
	}
	
	/**
	 * 打印用户信息表全部信息
	 */
	public void printUserInfos()
	{
		List<Map> users = DatabaseHelper.getInstance().getUserInfos();
		Log.separator();
		// Header and rows are tab-separated in the table's own column order.
		Log.out("id\tusername\trealname\tuser_face\tsex\tprovince\tcity\tself_text\tpuid");
		for(Map map : users)
		{
			Log.out(map.get("id")+"\t"+map.get("username")+"\t"+map.get("realname")+"\t"
					+map.get("user_face")+"\t"+map.get("sex")+"\t"+map.get("province")
					+"\t"+map.get("city")+"\t"+map.get("self_text")+"\t"
					+map.get("puid"));
		}
		Log.separator();
	}
}
