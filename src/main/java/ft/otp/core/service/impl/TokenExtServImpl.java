/*
 * Passes TokenExt counts, lookups, inserts and updates straight to the DAO from DAOFactory with no
 * validation. The one exception is paging, where obtTokenExt turns a page size and a page number
 * starting at 1 into an inclusive row range, also starting at 1.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.ITokenExtDAO;
import ft.otp.core.entity.TokenExt;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ITokenExtServ;

import java.util.ArrayList;
import java.util.List;

public class TokenExtServImpl implements ITokenExtServ {

	// The DAO object.
	private ITokenExtDAO tokenExtDAO = DAOFactory.getTokenExtDAO();

	/*@see ft.otp.core.service.ITokenExtServ#obtCount(ft.otp.core.entity.TokenExt)*/
	public int obtCount(TokenExt tokenExt) throws OTPCoreException {
		return tokenExtDAO.getCount(tokenExt);
	}

	/*@see ft.otp.core.service.ITokenExtServ#obtToeknExtBytoken(java.lang.String)*/
	public TokenExt obtToeknExtBytoken(String token) throws OTPCoreException {
		return tokenExtDAO.getToeknExtBytoken(token);
	}
	
	/*@see ft.otp.core.service.ITokenExtServ#obtTokenExt(ft.otp.core.entity.TokenExt, int, int)*/
	public List<TokenExt> obtTokenExt(TokenExt tokenExt, int pageSize, int pageNum) throws OTPCoreException{

		// A non-positive size or page number returns an empty list without calling the DAO.
		if(pageSize<=0 || pageNum<=0){
			return new ArrayList<TokenExt>();
		}		
		// For example, pageSize 10 and pageNum 3 give startN 21 and endN 30.
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = startN + pageSize -1;
		
		// This catches int overflow of the multiplication: wrapped negative bounds or endN below
		// startN give an empty list.
		if(startN<0 || endN<0 || endN<startN){
			return new ArrayList<TokenExt>();
		}
		
		return tokenExtDAO.getTokenExt(tokenExt, startN, endN);
	}

	/*@see ft.otp.core.service.ITokenExtServ#save(ft.otp.core.entity.TokenExt)*/
	public void save(TokenExt tokenExt) throws OTPCoreException {
		tokenExtDAO.add(tokenExt);
	}
	
	/*@see ft.otp.core.service.ITokenExtServ#saveBatch(java.util.List)*/
	public void saveBatch(List<TokenExt> tokenExts) throws OTPCoreException{
		tokenExtDAO.addBatch(tokenExts);
	}

	/*@see ft.otp.core.service.ITokenExtServ#update(ft.otp.core.entity.TokenExt)*/
	public void update(TokenExt tokenExt) throws OTPCoreException {
		tokenExtDAO.modify(tokenExt);
	}
	
}
