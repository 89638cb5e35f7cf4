/*
 * A list holding one page of rows together with its paging counters. Each constructor first fixes
 * the counters through iniPageArg, then copies the current page's rows via iniPageData, which
 * reads those counters. The ResultSet constructor sets counters only and adds no rows.
 */
package ft.otp.core.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.PageArgument;

public class PageList<E> extends ArrayList<E> {
    private static final long serialVersionUID = 48025435336765904L;
    
    private int totalRow;
    private int totalPage;
    private int curPage;
    private boolean isDBAccList;
    /**
     * Defaults to Integer.MAX_VALUE, so the no-argument and single-list constructors treat
     * everything as one page.
     */
    private int pageSize = Integer.MAX_VALUE;
    
    public PageList() {}
    
    public PageList(int totalRow) {
        this(totalRow, 1, Integer.MAX_VALUE);
    }
    
    public PageList(int totalRow, int curPage, int pageSize) {
        iniPageArg(totalRow, curPage, pageSize);
    }

    public PageList(List<E> totalList) {
        this(totalList, 1, Integer.MAX_VALUE);
    }

    public PageList(List<E> totalList, int curPage, int pageSize) {
        if( totalList == null )
            return;
        iniPageArg(totalList.size(), curPage, pageSize);
        iniPageData(totalList);
    }

    public PageList(List<E> totalList, PageArgument pageArg, boolean paged) {
        this(totalList, pageArg.getTotalRow(), pageArg.getCurPage(), pageArg.getPageSize(), paged);
    }

    /**
     * With paged true, the given list already holds just the current page, so copying starts at
     * its index 0. totalRow comes from the caller rather than from the list size.
     */
    public PageList(List<E> totalList, int totalRow, int curPage, int pageSize, boolean paged) {
        if( totalList == null )
            return;
        iniPageArg(totalRow, curPage, pageSize);
        iniPageData(totalList,paged);
    }

    public PageList(ResultSet rs, int curPage, int pageSize) {
        if( rs == null )
            return;
        int totalRow = getResultSetRowCount(rs);
        iniPageArg(totalRow, curPage, pageSize);
    }

    public int getTotalRow() {
        return totalRow;
    }

    public String getTotalRowStr() {
        return i2str(totalRow);
    }

    /**
     * Zero becomes an empty string, so the Str getters show a blank for empty or unset counts.
     */
    private String i2str(int i) {
        if( i==0 ) return "" ;
        return String.valueOf(i);
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getTotalPageStr() {
        return i2str(totalPage);
    }

    public int getCurPage() {
        return curPage;
    }

    public String getCurPageStr() {
        return i2str(curPage);
    }

    public int getPageSize() {
        return pageSize;
    }
    
    /**
     * Negative inputs are clamped first. Example: 25 rows at 10 per page gives 25/10 = 2, plus 1
     * for the remainder, so 3 pages, and a requested page 5 drops to 3. With no rows or a zero
     * page size, totalPage is 0 and curPage ends at 0.
     */
    private void iniPageArg(int totalRow, int curPage, int pageSize) {
        if( totalRow<0 )  totalRow = 0;
        if( pageSize<0 )  pageSize = 0;
        if( curPage<=0 )  curPage  = 1;

        this.totalRow = totalRow;
        this.pageSize = pageSize;
        this.curPage  = curPage;
                        
        if( this.pageSize==0 ) {
            totalPage = 0;
        }
        else {
            totalPage = this.totalRow/this.pageSize;
            if( this.totalRow%this.pageSize>0 ) totalPage++ ;
        }
        
        if( this.curPage>totalPage ) this.curPage = totalPage ;
    }
    
    /**
     * Gives the 1-based overall row number; for example, page 3, size 10, index 4 gives 2*10 + 1 +
     * 4 = 25.
     */
    public int getCurRow(int indexInPage) {
        return ( (getCurPage()-1)*getPageSize() + 1 + indexInPage ) ;
    }
    
    private void iniPageData(List<E> totalList) {
        iniPageData(totalList,false);
    }

    private void iniPageData(List<E> totalList,boolean paged) {
    	if( totalList!=null && totalList.size()>0 ) {
            int i = 0;
            if( !paged ) i = (getCurPage() - 1) * getPageSize() ;
            int j = 0;
            while( i < getTotalRow() && i<totalList.size() 
                    && j < getPageSize() ) {
                add(totalList.get(i)) ;
                i++ ;
                j++ ;
            }
    	}
    }
    
    /**
     * Needs a scrollable result set and leaves the cursor on the last row; an SQLException yields
     * 0.
     */
    private int getResultSetRowCount(ResultSet rs) {
        try {
            rs.last();
            return rs.getRow();
        }
        catch( SQLException e ) {
            return 0;
        }
    }

	public boolean isDBAccList() {
		return isDBAccList;
	}

	public void setDBAccList(boolean isDBAccList) {
		this.isDBAccList = isDBAccList;
	}
}
