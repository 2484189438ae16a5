package br.com.prinevex.bll.service;

import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.List;

/**
 * Each validar method checks one kind of test and reports a StatusEnum. verificarTeste checks a
 * whole batch for a user.
 */
public abstract interface TestesEvaluator {

	public List<TesteResponse> verificarTeste(List<TesteRequest> testes, Usuario usuario)
			throws PortalServicoException;

	public StatusEnum validarAtivacaoCT(TesteRequest testes) throws PortalServicoException;

	public StatusEnum validarTesteMeiaLuz(TesteRequest testes, Long cntioid) throws PortalServicoException;

	public StatusEnum validarTestePainelSolar(TesteRequest testes, Long cntioid) throws PortalServicoException;

	public StatusEnum validarTesteOdometroFinal(TesteRequest testes, Long cntioid, Long ordoid)
			throws PortalServicoException;

	public StatusEnum validarTemperatura(TesteRequest testes, Long cntioid, Long ordoid) throws PortalServicoException;

	/**
	 * carreta is a boxed Boolean, so implementations may receive null as well as true or false.
	 */
	public StatusEnum validarTestePortas(TesteRequest teste, Long cntioid, Long ordoid, Long veioid, Boolean carreta)
			throws PortalServicoException;

	public StatusEnum validarSatelital(TesteRequest testes, Long cntioid, Long ordoid, Long veioid)
			throws PortalServicoException;

	public StatusEnum validarTeclado(TesteRequest testes, Long cntioid) throws PortalServicoException;

	public StatusEnum validarTelemetria(TesteRequest testes, Long cntioid, Long ordoid, Boolean carreta)
			throws PortalServicoException;

	/**
	 * This validator and the four after it declare no checked exception, so implementations must
	 * handle PortalServicoException themselves.
	 */
	public StatusEnum validarViolacaoRVS(TesteRequest testes, Long cntioid, Long ordoid, Boolean carreta);

	public StatusEnum validarBloqDesbloq(TesteRequest testes, Long cntioid, Long ordoid, Boolean carreta);

	public StatusEnum validarIButton(TesteRequest testes, Long cntioid);

	public StatusEnum validarCalibracao(TesteRequest testes, Long cntioid, Long ordoid);

	public StatusEnum validarPanico(TesteRequest testes, Long cntioid);

	public StatusEnum validarAfericaoRPM(TesteRequest testes, Long cntioid);

	public StatusEnum validarPosicao(TesteRequest testes, Long cntioid);

	/**
	 * The checked exception is declared again from here on.
	 */
	public StatusEnum validarTesteOdometroCAN(TesteRequest testes, Long cntioid, Long ordoid)
			throws PortalServicoException;

	public StatusEnum validarSensorSerialUmidadeTemperatura(TesteRequest testes, Long cntioid, Long ordoid)
			throws PortalServicoException;

}
