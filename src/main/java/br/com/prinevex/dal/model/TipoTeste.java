/*
 * Describes a test type by an id, a siglaTeste string and five Boolean ind flags; TestePlanejado
 * and TesteEquipamentoView each hold one.
 */
package br.com.prinevex.dal.model;

public class TipoTeste {

	private Long id;
	private String siglaTeste;
	/**
	 * Each flag is a Boolean wrapper with three states. Writing if (tipo.getIndAcao()) throws
	 * NullPointerException when the flag was never set, while Boolean.TRUE.equals(...) treats null
	 * as false.
	 */
	private Boolean indValidaPosicao;
	private Boolean indVerificacaoPortas;
	private Boolean indSatelital;
	private Boolean indEnviaConfig;
	private Boolean indAcao;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSiglaTeste() {
		return siglaTeste;
	}

	public void setSiglaTeste(String siglaTeste) {
		this.siglaTeste = siglaTeste;
	}

	public Boolean getIndValidaPosicao() {
		return indValidaPosicao;
	}

	public void setIndValidaPosicao(Boolean indValidaPosicao) {
		this.indValidaPosicao = indValidaPosicao;
	}

	public Boolean getIndVerificacaoPortas() {
		return indVerificacaoPortas;
	}

	public void setIndVerificacaoPortas(Boolean indVerificacaoPortas) {
		this.indVerificacaoPortas = indVerificacaoPortas;
	}

	public Boolean getIndSatelital() {
		return indSatelital;
	}

	public void setIndSatelital(Boolean indSatelital) {
		this.indSatelital = indSatelital;
	}

	public Boolean getIndEnviaConfig() {
		return indEnviaConfig;
	}

	public void setIndEnviaConfig(Boolean indEnviaConfig) {
		this.indEnviaConfig = indEnviaConfig;
	}

	public Boolean getIndAcao() {
		return indAcao;
	}

	public void setIndAcao(Boolean indAcao) {
		this.indAcao = indAcao;
	}

	/**
	 * Prints the id, the sigla and every flag, with unset ones shown as null.
	 */
	@Override
	public String toString() {
		return "TipoTeste [id=" + id + ", siglaTeste=" + siglaTeste + ", indValidaPosicao=" + indValidaPosicao + ", indVerificacaoPortas=" + indVerificacaoPortas + ", indSatelital=" + indSatelital + ", indEnviaConfig=" + indEnviaConfig + ", indAcao=" + indAcao + "]";
	}
}
