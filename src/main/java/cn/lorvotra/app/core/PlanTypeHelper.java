/*
 * Maps plan types, given as day counts 0 to 10, to their Chinese labels through the public
 * PLAN_TYPE_DESCRIPTIONS map, where type 0 stands for all plans. Types from 11 up have no key in
 * the map, so a lookup for them returns null. Their label has to come from getPlanElseDescription,
 * which puts the number in front of the shared suffix.
 */
package cn.lorvotra.app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 主要针对套餐类型和中文描述信息的对应问题进行管理
 */
public class PlanTypeHelper {

	/** 全部描述 */
	public static final String PLAN_TYPE_0_DESCRIPTION = "全部";

	/** 一日套餐描述 */
	public static final String PLAN_TYPE_1_DESCRIPTION = "单日套餐";

	/** 两日套餐描述 */
	public static final String PLAN_TYPE_2_DESCRIPTION = "双日套餐";

	/** 三日套餐描述 */
	public static final String PLAN_TYPE_3_DESCRIPTION = "三日套餐";

	/** 四日套餐描述 */
	public static final String PLAN_TYPE_4_DESCRIPTION = "四日套餐";

	/** 五日套餐描述 */
	public static final String PLAN_TYPE_5_DESCRIPTION = "五日套餐";

	/** 六日套餐描述 */
	public static final String PLAN_TYPE_6_DESCRIPTION = "六日套餐";

	/** 七日套餐描述 */
	public static final String PLAN_TYPE_7_DESCRIPTION = "七日套餐";

	/** 八日套餐描述 */
	public static final String PLAN_TYPE_8_DESCRIPTION = "八日套餐";

	/** 九日套餐描述 */
	public static final String PLAN_TYPE_9_DESCRIPTION = "九日套餐";

	/** 十日套餐描述 */
	public static final String PLAN_TYPE_10_DESCRIPTION = "十日套餐";
	
	/** 其他套餐描述的后缀 */
	public static final String PLAN_TYPE_ELSE_DESCRIPTION_SUFFIX = "日套餐";

	/** 全部套餐类型表示 */
	public static final Integer PLAN_TYPE_0 = 0;

	/** 一日套餐 */
	public static final Integer PLAN_TYPE_1 = 1;

	/** 两日套餐 */
	public static final Integer PLAN_TYPE_2 = 2;

	/** 三日套餐 */
	public static final Integer PLAN_TYPE_3 = 3;

	/** 四日套餐 */
	public static final Integer PLAN_TYPE_4 = 4;

	/** 五日套餐 */
	public static final Integer PLAN_TYPE_5 = 5;

	/** 六日套餐 */
	public static final Integer PLAN_TYPE_6 = 6;

	/** 七日套餐 */
	public static final Integer PLAN_TYPE_7 = 7;

	/** 八日套餐 */
	public static final Integer PLAN_TYPE_8 = 8;

	/** 九日套餐 */
	public static final Integer PLAN_TYPE_9 = 9;

	/** 十日套餐 */
	public static final Integer PLAN_TYPE_10 = 10;
	
	/** 其他套餐类型开始 */
	public static final Integer PLAN_TYPE_ELSE_START = 11;

	/** 套餐描述 字典，方便使用 */
	public static final Map<Integer, String> PLAN_TYPE_DESCRIPTIONS = new HashMap<Integer, String>() {
		{
			// The double-brace initializer fills an anonymous HashMap subclass once, at class
			// load. The map stays mutable, and any put through this public field changes the
			// labels for every reader. Keys are boxed Integers, so a lookup with an int autoboxes
			// and matches by equals.
			put(PLAN_TYPE_0, PLAN_TYPE_0_DESCRIPTION);
			put(PLAN_TYPE_1, PLAN_TYPE_1_DESCRIPTION);
			put(PLAN_TYPE_2, PLAN_TYPE_2_DESCRIPTION);
			put(PLAN_TYPE_3, PLAN_TYPE_3_DESCRIPTION);
			put(PLAN_TYPE_4, PLAN_TYPE_4_DESCRIPTION);
			put(PLAN_TYPE_5, PLAN_TYPE_5_DESCRIPTION);
			put(PLAN_TYPE_6, PLAN_TYPE_6_DESCRIPTION);
			put(PLAN_TYPE_7, PLAN_TYPE_7_DESCRIPTION);
			put(PLAN_TYPE_8, PLAN_TYPE_8_DESCRIPTION);
			put(PLAN_TYPE_9, PLAN_TYPE_9_DESCRIPTION);
			put(PLAN_TYPE_10, PLAN_TYPE_10_DESCRIPTION);
		}
	};

	/**
	 * 获取11日以上套餐的中文描述
	 * 
	 * @param elseType
	 *            十一日以上的套餐类型
	 * @return 套餐的中文描述
	 */
	public static String getPlanElseDescription(int elseType) {
		// Concatenates the decimal number and the suffix, so 15 gives "15日套餐". No range check is
		// made: 3 would give "3日套餐" rather than the map's "三日套餐", and a negative number keeps its
		// minus sign.
		return String.valueOf(elseType) + PLAN_TYPE_ELSE_DESCRIPTION_SUFFIX;
	}

}
