/*
 * Checks that the command expiration time comes from the dominio table, 45 in the seeded row. Once
 * the TEMPO_EXPIRACAO_COMANDO row is deleted, the value falls back to 30.
 */
package br.com.prinevex.bll.bc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.prinevex.TesteBase;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class DominioBCTest extends TesteBase {

	@Autowired
	private DominioBC dominioBC;

	@Test
	void tempoDeExpiracaoVemDoDominioOuEh30SemLinha() {
		assertEquals(45, dominioBC.buscarTempoComandoExpiracao());
		jdbc.update("DELETE FROM dominio WHERE domnome = 'TEMPO_EXPIRACAO_COMANDO'");
		assertEquals(30, dominioBC.buscarTempoComandoExpiracao());
	}
}
