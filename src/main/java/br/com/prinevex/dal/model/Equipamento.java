/*
 * Mutable record of one device: a serial number, an esn string, its Versao, Linha and
 * StatusEquipamentoCT, each nullable and printed by toString.
 */
package br.com.prinevex.dal.model;

public class Equipamento {

	private Long id;
	/**
	 * nrSerie has no setter. It is fixed by the Equipamento(Long) constructor, and the no-argument
	 * constructor leaves it null for good.
	 */
	private Long nrSerie;
	private String esn;
	private Versao versao;
	private Linha linha;
	private StatusEquipamentoCT status;

	public Equipamento() {
	}

	public Equipamento(Long nrSerie) {
		this.nrSerie = nrSerie;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getNrSerie() {
		return nrSerie;
	}

	public String getEsn() {
		return esn;
	}

	public void setEsn(String esn) {
		this.esn = esn;
	}

	public Versao getVersao() {
		return versao;
	}

	public void setVersao(Versao versao) {
		this.versao = versao;
	}

	public Linha getLinha() {
		return linha;
	}

	public void setLinha(Linha linha) {
		this.linha = linha;
	}

	public StatusEquipamentoCT getStatus() {
		return status;
	}

	public void setStatus(StatusEquipamentoCT status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "Equipamento [id=" + id + ", nrSerie=" + nrSerie + ", esn=" + esn + ", versao=" + versao + ", linha=" + linha + ", status=" + status + "]";
	}
}
