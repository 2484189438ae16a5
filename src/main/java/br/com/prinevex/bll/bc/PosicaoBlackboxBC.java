/*
 * Gives a primitive boolean per vehicle id, so it cannot return null.
 */
package br.com.prinevex.bll.bc;

public interface PosicaoBlackboxBC {

	boolean testeExecutadoComSucesso(Long veioid);
}
