/*
 * Carries one installation test to act on: its id (cntioid), free-text parameters extra and
 * extra2, the project test id and an installation port. ComandoMaker parses extra and extra2 as
 * numbers when building commands. TestesUtilsImpl reads the project test id to decide which tests
 * keep their status when commands are cancelled.
 */
package br.com.prinevex.bll.service.model;

public class TesteRequest {

	private Long cntioid;
	private String extra;
	private Long idTesteProjeto;
	private String portaInstalacao;
	private int justificativaTeste;
	private String extra2;
	
	public TesteRequest() {
		// DEFAULT CONSTRUCTOR.
	}
	
	/**
	 * Being private, this setter lets justificativaTeste change only from inside this class;
	 * otherwise it keeps the int default 0.
	 */
	private void setJustificativaTeste(int justificativaTeste) {
		this.justificativaTeste = justificativaTeste;
	}
	
	public int getJustificativaTeste() {
		return justificativaTeste;
	}

	public TesteRequest(Long cntioid, String extra, Long idTesteProjeto) {
		super();
		this.cntioid = cntioid;
		this.extra = extra;
		this.setIdTesteProjeto(idTesteProjeto);
	}
	
	public TesteRequest(Long cntioid, String extra, String extra2, Long idTesteProjeto) {
		super();
		this.cntioid = cntioid;
		this.extra = extra;
		this.extra2 = extra2;
		this.setIdTesteProjeto(idTesteProjeto);
	}

	/**
	 * Fills only the id; extra, extra2 and the project test id stay null, so ComandoMaker falls
	 * back to the contract's port for extra.
	 */
	public TesteRequest(Long cntioid) {
		super();
		this.cntioid = cntioid;
	}

	public Long getCntioid() {
		return cntioid;
	}

	public void setCntioid(Long cntioid) {
		this.cntioid = cntioid;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra2() {
		return extra2;
	}
	
	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}

	public Long getIdTesteProjeto() {
		return idTesteProjeto;
	}

	public void setIdTesteProjeto(Long idTesteProjeto) {
		this.idTesteProjeto = idTesteProjeto;
	}
	
	public String getPortaInstalacao() {
		return portaInstalacao;
	}

	public void setPortaInstalacao(String portaInstalacao) {
		this.portaInstalacao = portaInstalacao;
	}

	/**
	 * justificativaTeste is left out of this text, which is what the services' log lines show.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TesteRequest [cntioid=");
		builder.append(cntioid);
		builder.append(", extra=");
		builder.append(extra);
		builder.append(", extra2=");
		builder.append(extra2);
		builder.append(", idTesteProjeto=");
		builder.append(idTesteProjeto);
		builder.append(", portaInstalacao=");
		builder.append(portaInstalacao);
		builder.append("]");
		return builder.toString();
	}

}
