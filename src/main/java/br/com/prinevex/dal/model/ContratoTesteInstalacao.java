/*
 * Mutable holder that links one planned test to a service order, a contract and a piece of
 * equipment, along with how the test is run (TipoTesteEnum PANICO or COMANDO) and a ticket number.
 * Every field starts null and the setters accept any value, so callers must check for missing
 * links themselves.
 */
package br.com.prinevex.dal.model;

import br.com.prinevex.dal.model.enums.TipoTesteEnum;

public class ContratoTesteInstalacao {

	private Long id;
	private TestePlanejado testePlanejado;
	private OrdemServico ordemServico;
	private Contrato contrato;
	private Equipamento equipamento;
	private TipoTesteEnum tipoTeste;
	private Long ticket;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestePlanejado getTestePlanejado() {
		return testePlanejado;
	}

	public void setTestePlanejado(TestePlanejado testePlanejado) {
		this.testePlanejado = testePlanejado;
	}

	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	public Contrato getContrato() {
		return contrato;
	}

	public void setContrato(Contrato contrato) {
		this.contrato = contrato;
	}

	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	public TipoTesteEnum getTipoTeste() {
		return tipoTeste;
	}

	public void setTipoTeste(TipoTesteEnum tipoTeste) {
		this.tipoTeste = tipoTeste;
	}

	public Long getTicket() {
		return ticket;
	}

	public void setTicket(Long ticket) {
		this.ticket = ticket;
	}

	/**
	 * toString calls each linked object's own toString, so the output nests them. OrdemServico
	 * prints its Contrato again, so the same contract can appear twice in one line.
	 */
	@Override
	public String toString() {
		return "ContratoTesteInstalacao [id=" + id + ", testePlanejado=" + testePlanejado + ", ordemServico=" + ordemServico + ", contrato=" + contrato + ", equipamento=" + equipamento + ", tipoTeste=" + tipoTeste + ", ticket=" + ticket + "]";
	}
}
