/*
 * Runs a SQL query off the UI thread. The first parameter is the statement, and every later one is
 * a string argument for it. The resulting rows are handed to the listener as a map under the key
 * "list".
 */
package com.milator.test.flow.task;

import android.os.AsyncTask;

import com.milator.test.flow.db.SqlManager;
import com.milator.test.flow.util.MyLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QueryDataTask extends AsyncTask<Object, Void, List<JSONObject>> {



	public interface DbDataListener {
		void setDbData(Map mdata);
	}
	
	private DbDataListener dbDataListener;
	
	
	
	public QueryDataTask( DbDataListener dbDataListener) {
		this.dbDataListener=dbDataListener;
	}



	@Override
	protected List<JSONObject> doInBackground(Object... params) {
		// With no parameters the result is null.
		if(params==null||params.length<1)
			return null;
		List<JSONObject> listObjs = null;
		try {
			String sql=(String)params[0];

			// Parameters ("select * from t where a=?", "x") give whereArgs ["x"]; a non-String
			// argument throws, and the catch below leaves the result null.
			String whereArgs[]=new String[params.length-1];
			for(int i=1;i<params.length;i++){
                     whereArgs[i-1]=(String)params[i];
			}
			 
			listObjs=SqlManager.get().query(sql,  whereArgs);
		} catch (Exception e) {
			MyLog.d("数据查询错误:"+e.getMessage());

		}
		return listObjs;
	}


	@Override
	protected void onPostExecute(List<JSONObject> result) {
		super.onPostExecute(result);
		if(dbDataListener==null)
		   return;
		// With no return here, a null result reaches the listener twice: first as null, then as a
		// map whose list is null.
		if(result ==null){
			dbDataListener.setDbData(null);
		 }
		Map map=new HashMap();
        map.put("list",result);
		
		dbDataListener.setDbData(map);
		
	}
	
}
