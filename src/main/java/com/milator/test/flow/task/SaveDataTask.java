/*
 * Saves one record off the UI thread. The task parameters are a table name, a ContentValues and
 * optionally a where clause and an Integer id. With two parameters or an id of 0 it inserts; with
 * any other id it updates the matching rows. The listener then gets the boolean result along with
 * the objects given to the constructor.
 */
package com.milator.test.flow.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.milator.test.flow.db.DbOperatorListener;
import com.milator.test.flow.db.SqlManager;
import com.milator.test.flow.util.MyLog;

public class SaveDataTask extends AsyncTask<Object, Void, Boolean> {


	private DbOperatorListener dbOperatorListener;

	/**
	 * Passed back to the listener untouched, so the caller can tell which save finished.
	 */
	private Object[] tzObjs=null;
	
     
	public SaveDataTask(DbOperatorListener dbOperatorListener, Object... obj) {
		tzObjs=obj;
		this.dbOperatorListener = dbOperatorListener;
	}

 
	@Override
	protected Boolean doInBackground(Object... params) {
		if(params==null&&params.length<2)
			return null;
		boolean result =false;
		try {

			String table=(String) params[0];
		    ContentValues contentValues=(ContentValues)params[1];
		    
		    // Two parameters always mean an insert.
		    if(params.length<=2){
		    	 result = SqlManager.get().insertData(table,contentValues);
		    }else{
		    	// Used as the where clause, with the id as its one argument: ("t", cv, "id=?", 5)
		    	// updates with "5". With three parameters, reading params[3] throws and the result
		    	// stays false.
		    	String whereArgs=(String)params[2];

		    	int id=(Integer)params[3];
		    	// An id of 0 means a new record
		    	if(id==0){
		    		 result = SqlManager.get().insertData(table,contentValues);
		    	}else {

		    		 result=SqlManager.get().updateData(table,contentValues
							,whereArgs,String.valueOf(id));
				}
		    	
		    }

		} catch (Exception e) {
			MyLog.d("保存错误:"+e.getMessage());

		}
		// False when anything above throws.
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		MyLog.d("数据库保存结果:"+result);

		if (dbOperatorListener != null) {
			dbOperatorListener.NoticeDbStatus(result,tzObjs);
		}
	}
}
