/*
 * Holds one static SQLHelperLFM that every DAO subclass shares, created the first time any DAO is
 * constructed.
 */
package es.dorlerel.marca.lfm.services.lfm.dao;

import android.content.Context;

import es.dorlerel.marca.lfm.services.lfm.dao.helper.SQLHelperLFM;

public abstract class DAOLiteLFM {
	
	protected static SQLHelperLFM helperDAO;
	
	public DAOLiteLFM(Context context)
	{
		// Later constructions keep the first helper, and their context goes unused.
		if (helperDAO == null)
			helperDAO = new SQLHelperLFM(context);
		
	}

}
