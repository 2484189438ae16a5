package br.com.prinevex.bll.bc;

import java.util.Map;

public interface PanicoBC {
	Map<String, Integer> buscarPanico(Long idProjetoTeste, Long equoid, Long tipoPanico);

	/**
	 * Takes the user in place of the project test, with the same equipment and panic type as
	 * buscarPanico, and returns a Boolean rather than a map.
	 */
	Boolean baixarPanicosPendentes(Long usuoid, Long equoid, Long tipoPanico);

	Integer buscarPanicosAtivos(Long veioid);
}
