/*
 * Configuration lookups: an Integer command expiry, a list of command server URLs and single URL
 * strings; none declares a checked exception.
 */
package br.com.prinevex.bll.bc;

import java.util.List;

public interface DominioBC {

	public Integer buscarTempoComandoExpiracao();

	public List<String> buscarURLServidorComandos();

	public String buscarURLxmlrpc();

	public String buscarURLGeralxmlrpc();

	public String buscarURLCargoTracckLogin();

	public String buscarURLCargoTracckAtivar();

	public String buscarURLCargoTracckPosicao();

	public String buscarURLCargoTracckDisponivel();

	public String buscarURLCTCallback();
}
