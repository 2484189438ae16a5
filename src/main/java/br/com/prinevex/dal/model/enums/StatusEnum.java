package br.com.prinevex.dal.model.enums;

/**
 * Status de um teste de instalacao, gravado pelo codigo de duas letras.
 */
public enum StatusEnum {

	PENDENTE("PE", "Pendente"),
	AGUARDANDO_EXECUCAO("AE", "Aguardando execução"),
	TESTE_EXECUTADO("TE", "Teste executado"),
	TESTE_INSUCESSO("TI", "Teste com insucesso"),
	EXPIRADO("EX", "Expirado");

	private final String status;
	private final String descricao;

	private StatusEnum(String status, String descricao) {
		this.status = status;
		this.descricao = descricao;
	}

	public String getStatus() {
		return status;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Devolve o status do codigo informado, ou null para um codigo desconhecido.
	 */
	public static StatusEnum getBy(String status) {
		for (StatusEnum s : values()) {
			if (s.status.equals(status)) {
				return s;
			}
		}
		return null;
	}
}
