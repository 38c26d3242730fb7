/*
 * Maps one row of the ORMLite table maillist: a database-generated integer id, plus a call's name,
 * number, area and time stored as strings and declared not-null, and a nickname that defaults to
 * empty.
 */
package cn.lorvotra.app.interphone;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="maillist")
public class MailList {

	/**
	 * Assigned by the database on insert.
	 */
	@DatabaseField(generatedId=true)
	private int id;
	
	@DatabaseField(canBeNull=false)
	private String callname;
	@DatabaseField(canBeNull=false)
	private String callnum;
	
	@DatabaseField(canBeNull=false)
	private String callarea;
	@DatabaseField(canBeNull=false)
	private String calltime;
	/**
	 * This class has no accessors for nickname, so the column keeps its default unless it is set
	 * elsewhere.
	 */
	@DatabaseField(defaultValue = "")
	private String nickname;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCallname() {
		return callname;
	}
	
	public String getCallnum() {
		return callnum;
	}
	
	public String getCallarea() {
		return callarea;
	}
	
	public String getCalltime() {
		return calltime;
	}

	public void setCallname(String callname) {
		this.callname = callname;
	}
	
	public void setCallnum(String callnum) {
		this.callnum = callnum;
	}
	public void setCallarea(String callarea) {
		this.callarea = callarea;
	}
	public void setCalltime(String calltime) {
		this.calltime = calltime;
	}

	@Override
	public String toString() {
		String caption = "";
		caption += "\nid = "+this.id;
		caption += "\ncallname = "+this.callname;
		caption += "\ncallnum = "+this.callnum;
		caption += "\ncallarea = "+this.callarea;
		caption += "\ncalltime = "+this.calltime;
		return caption;
	}
}
