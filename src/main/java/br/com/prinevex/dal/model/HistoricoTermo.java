/*
 * Holds one history entry of a contract. Contract and user are fixed at construction, and each
 * constructor adds only the details one kind of message needs. Constructors chain through
 * this(...), so contract and user are always assigned first, and observacao is the only field that
 * can change afterwards.
 */
package br.com.prinevex.dal.model;

/**
 * Linha do historico do termo (contrato). A observacao e montada por HistoricoTermoBC a partir dos
 * demais campos.
 */
public class HistoricoTermo {

	private Contrato contrato;
	private Usuario usuario;
	private Instalador instalador;
	private String nroSerie;
	private String nomeTeste;
	private Long odometro;
	private String extra;
	private String observacao;

	public HistoricoTermo(Contrato contrato, Usuario usuario) {
		this.contrato = contrato;
		this.usuario = usuario;
	}

	public HistoricoTermo(Contrato contrato, Usuario usuario, Instalador instalador) {
		this(contrato, usuario);
		this.instalador = instalador;
	}

	public HistoricoTermo(Contrato contrato, Usuario usuario, String extra) {
		this(contrato, usuario);
		this.extra = extra;
	}

	/**
	 * This form takes (contrato, nroSerie, usuario, nomeTeste), while the five-argument form below
	 * takes nroSerie, nomeTeste, usuario. Serial and test name are both Strings, so swapping them
	 * still compiles.
	 */
	public HistoricoTermo(Contrato contrato, String nroSerie, Usuario usuario, String nomeTeste) {
		this(contrato, usuario);
		this.nroSerie = nroSerie;
		this.nomeTeste = nomeTeste;
	}

	public HistoricoTermo(Contrato contrato, String nroSerie, String nomeTeste, Usuario usuario, Long odometro) {
		this(contrato, nroSerie, usuario, nomeTeste);
		this.odometro = odometro;
	}

	public Contrato getContrato() {
		return contrato;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public Instalador getInstalador() {
		return instalador;
	}

	public String getNroSerie() {
		return nroSerie;
	}

	public String getNomeTeste() {
		return nomeTeste;
	}

	public Long getOdometro() {
		return odometro;
	}

	public String getExtra() {
		return extra;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Prints only the contract number and the user id, each guarded against null, instead of the
	 * whole linked objects.
	 */
	@Override
	public String toString() {
		return "HistoricoTermo [contrato=" + (contrato != null ? contrato.getNumero() : null) + ", usuario="
				+ (usuario != null ? usuario.getId() : null) + ", observacao=" + observacao + "]";
	}
}
