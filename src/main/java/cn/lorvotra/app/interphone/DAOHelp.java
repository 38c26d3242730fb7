/*
 * Gives access to MailList rows through ORMLite. The constructor takes the shared DatabaseHelper
 * from OpenHelperManager and asks it for the MailList DAO, and releaseHelper hands the helper
 * back, so each instance should be paired with one releaseHelper call.
 */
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
	private Dao<MailList, Integer> mMailListDao;
	OrmLiteSqliteOpenHelper helper = null;
	
	public DAOHelp(Context context){
		//初始化helper
		helper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		try {
			mMailListDao = helper.getDao(MailList.class);
		} catch (SQLException e) {
			
			// On failure mMailListDao stays null, so getDao returns null.
			e.printStackTrace();
		}
	}
	
	public Dao getDao(){
		return mMailListDao;
	}
	public void releaseHelper(){
		
		OpenHelperManager.releaseHelper();
	}

}
