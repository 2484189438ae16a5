/*
 * Pairs a planned test with the EquipamentoComandos holder that carries its Comandos, so the path
 * to the commands is getEquipamentoComandos().getComandos(). Both links start null.
 */
package br.com.prinevex.dal.model;

public class EquipamentoComandosTeste {

	private TestePlanejado testePlanejado;
	private EquipamentoComandos equipamentoComandos;

	public TestePlanejado getTestePlanejado() {
		return testePlanejado;
	}

	public void setTestePlanejado(TestePlanejado testePlanejado) {
		this.testePlanejado = testePlanejado;
	}

	public EquipamentoComandos getEquipamentoComandos() {
		return equipamentoComandos;
	}

	public void setEquipamentoComandos(EquipamentoComandos equipamentoComandos) {
		this.equipamentoComandos = equipamentoComandos;
	}
}
