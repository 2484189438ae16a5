/*
 * Holds a contract keyed by its number, with its type, vehicle, equipment, manager, start of
 * validity, portal test expiry and installation site code. The number is given at construction and
 * has no setter, so it cannot change afterward. Every other link starts null and is set only when
 * a loader has it; OrdemServicoDAO.buscarOs, for example, sets the type, manager and equipment
 * only when their keys are present.
 */
package br.com.prinevex.dal.model;

import java.util.Calendar;
import java.util.Date;

public class Contrato {

	private Long numero;
	private TipoContrato tipoContrato;
	private Veiculo veiculo;
	private Equipamento equipamento;
	private Gerenciadora gerenciadora;
	private Date iniVigencia;
	/**
	 * A Calendar, unlike iniVigencia, which is a Date; buscarOs never sets this field.
	 */
	private Calendar dtExpiraTestePortal;
	private Long codLocalInstalacao;

	/**
	 * No null check is made here; buscarOs passes the number it read from a contract row it found.
	 */
	public Contrato(Long numero) {
		this.numero = numero;
	}

	public Long getNumero() {
		return numero;
	}

	public TipoContrato getTipoContrato() {
		return tipoContrato;
	}

	public void setTipoContrato(TipoContrato tipoContrato) {
		this.tipoContrato = tipoContrato;
	}

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

	public Equipamento getEquipamento() {
		return equipamento;
	}

	public void setEquipamento(Equipamento equipamento) {
		this.equipamento = equipamento;
	}

	public Gerenciadora getGerenciadora() {
		return gerenciadora;
	}

	public void setGerenciadora(Gerenciadora gerenciadora) {
		this.gerenciadora = gerenciadora;
	}

	public Date getIniVigencia() {
		return iniVigencia;
	}

	public void setIniVigencia(Date iniVigencia) {
		this.iniVigencia = iniVigencia;
	}

	public Calendar getDtExpiraTestePortal() {
		return dtExpiraTestePortal;
	}

	public void setDtExpiraTestePortal(Calendar dtExpiraTestePortal) {
		this.dtExpiraTestePortal = dtExpiraTestePortal;
	}

	public Long getCodLocalInstalacao() {
		return codLocalInstalacao;
	}

	public void setCodLocalInstalacao(Long codLocalInstalacao) {
		this.codLocalInstalacao = codLocalInstalacao;
	}

	@Override
	public String toString() {
		// Null links are printed as the text null; the other links are printed through their own
		// toString.
		return "Contrato [numero=" + numero + ", tipoContrato=" + tipoContrato + ", veiculo=" + veiculo + ", equipamento=" + equipamento + ", gerenciadora=" + gerenciadora + ", iniVigencia=" + iniVigencia + ", dtExpiraTestePortal=" + dtExpiraTestePortal + ", codLocalInstalacao=" + codLocalInstalacao + "]";
	}
}
