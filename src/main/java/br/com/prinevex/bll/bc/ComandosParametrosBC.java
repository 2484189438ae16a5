/*
 * Returns the ComandosParametros list for one cmdoid, reporting failure through
 * PortalServicoException.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ComandosParametros;

import java.util.List;


public interface ComandosParametrosBC {
	
	List<ComandosParametros> buscarParametros(Long cmdoid) throws PortalServicoException;

}
