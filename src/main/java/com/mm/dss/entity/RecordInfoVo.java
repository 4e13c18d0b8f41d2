package com.mm.dss.entity;

import java.io.Serializable;

/**
 * DSS mobile <br>
 * 录像查询结果: the records a query found for one camera, kept with the playback vo <br>
 */
public class RecordInfoVo implements Serializable {

	private static final long serialVersionUID = 4871262314062157920L;

	/** 录像个数 */
	public int nCount;

	/** 录像信息, nCount entries */
	public SingleRecord[] pSingleRecord;

	public RecordInfoVo(int count) {
		nCount = count;
		pSingleRecord = new SingleRecord[count];
	}

	public static class SingleRecord implements Serializable {

		private static final long serialVersionUID = -2202740717526001373L;

		/** 开始和结束时间, seconds */
		public long uBeginTime;
		public long uEndTime;

		/** 文件索引 */
		public int nFileIndex;
	}
}
