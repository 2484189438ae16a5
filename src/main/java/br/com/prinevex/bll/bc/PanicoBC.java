package br.com.prinevex.bll.bc;

import java.util.Map;

public interface PanicoBC {
	Map<String, Integer> buscarPanico(Long idContrato, Long idOrdemServico, Long idInstalador);

	/**
	 * Takes the same three ids as buscarPanico but returns a Boolean rather than a map.
	 */
	Boolean baixarPanicosPendentes(Long idContrato, Long idOrdemServico, Long idInstalador);

	Integer buscarPanicosAtivos(Long idOrdemServico);
}
