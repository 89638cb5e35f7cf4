package org.apache.commons.dbutils;

/**
 * Paging arguments of a list query. No published commons-dbutils holds this class; it is kept
 * in this package so the project's imports stay as they are. curPage is 1-based.
 */
public class PageArgument {
	private int curPage = 1;

	/**
	 * With curPage 1, the default size of Integer.MAX_VALUE puts every row on one page.
	 */
	private int pageSize = Integer.MAX_VALUE;

	private int totalRow;

	public PageArgument() {
	}

	/**
	 * Both values are stored as given; zero or negative page or size is not checked here.
	 */
	public PageArgument(int curPage, int pageSize) {
		this.curPage = curPage;
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}
}
