/*
 * Position queries by vehicle id: a list that also takes the test send time in milliseconds, and a
 * single last position. Only the list call declares PortalServicoException.
 */
package br.com.prinevex.bll.bc;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.PosicaoView;
import br.com.prinevex.dal.model.UltimaPosicaoView;

import java.util.List;

public interface PosicaoBC {

	List<PosicaoView> buscarPosicao(Long veioid, Long miliEnvioTeste) throws PortalServicoException;

	UltimaPosicaoView buscarUltimaPosicao(Long veioid);

}
