/*
 * Gathers a planned test, its TipoTeste, a test-type string and a service order into one holder.
 */
package br.com.prinevex.dal.model;

public class TesteEquipamentoView {

	private TestePlanejado testePlanejado;
	/**
	 * tipoTestePlanejado (a TipoTeste object) and tipoTeste (a String) are set independently.
	 * Nothing here derives one from the other or checks that they agree.
	 */
	private TipoTeste tipoTestePlanejado;
	private String tipoTeste;
	private OrdemServico ordemServico;

	public TestePlanejado getTestePlanejado() {
		return testePlanejado;
	}

	public void setTestePlanejado(TestePlanejado testePlanejado) {
		this.testePlanejado = testePlanejado;
	}

	public TipoTeste getTipoTestePlanejado() {
		return tipoTestePlanejado;
	}

	public void setTipoTestePlanejado(TipoTeste tipoTestePlanejado) {
		this.tipoTestePlanejado = tipoTestePlanejado;
	}

	public String getTipoTeste() {
		return tipoTeste;
	}

	public void setTipoTeste(String tipoTeste) {
		this.tipoTeste = tipoTeste;
	}

	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}
}
