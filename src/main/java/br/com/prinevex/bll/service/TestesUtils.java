package br.com.prinevex.bll.service;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.Date;
import java.util.List;

public interface TestesUtils {

	public String informaComandosPendentes(String identificador) throws PortalServicoException;

	public List<TesteResponse> cancelarComandosPendentes(List<TesteRequest> testes, Long ordoid, Usuario usuario) throws PortalServicoException;

	/**
	 * These overloads differ: one sets a given status by test id (cntioid), the other works
	 * from a response, a send date and the send time in milliseconds.
	 */
	public void mudarStatus(Long cntioid, StatusEnum status, Usuario usuario);

	public void mudarStatus(TesteResponse teste, Usuario usuario, Date dataEnvio, Long milisEnvio);

}
