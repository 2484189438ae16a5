/*
 * Exposes the DAO check of whether a vehicle's test succeeded, passing the call straight through.
 */
package br.com.prinevex.bll.bc.impl;

import br.com.prinevex.bll.bc.PosicaoBlackboxBC;
import br.com.prinevex.dal.dao.BlackboxDAO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PosicaoBlackboxBCImpl implements PosicaoBlackboxBC {

	@Autowired
	private BlackboxDAO blackboxDAO;

	@Override
	public boolean testeExecutadoComSucesso(Long veioid) {
		// There is no logging or exception translation, so DAO errors propagate to the caller.
		return blackboxDAO.testeExecutadoComSucesso(veioid);
	}
}
