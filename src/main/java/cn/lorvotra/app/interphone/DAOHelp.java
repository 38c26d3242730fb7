package cn.lorvotra.app.interphone;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 创建一个DAO帮助类
 */

public class DAOHelp {
	
	//用于存储dao
	private Dao<MailList, Integer> mUserDAO;
	OrmLiteSqliteOpenHelper helper = null;
	
	/**
	 * Each instance takes the shared helper from OpenHelperManager and should be matched by one
	 * releaseHelper call.
	 */
	public DAOHelp(Context context){
		//初始化helper
		helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		try {
			mUserDAO = helper.getDao(MailList.class);
		} catch (SQLException e) {
			
			// On failure mUserDAO stays null, so getDAOHelp returns null.
			e.printStackTrace();
		}
	}
	
	public Dao getDAOHelp(){
		return mUserDAO;
	}
	public void releaseHelper(){
		
		OpenHelperManager.releaseHelper();
	}

}
