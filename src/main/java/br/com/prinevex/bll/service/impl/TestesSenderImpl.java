/*
 * Runs installation tests for contracts and records their outcome. Each request is routed by its
 * test project id either to a dedicated handler or to ComandoMaker, which builds command strings.
 * Dedicated handlers cover tracker activation and position checks over REST, tablet authorization,
 * the keypad message, the gear command and Wi-Fi naming. The built commands are sent once each to
 * the command server, whose host and port come from DominioBC. Their return code and ticket are
 * mapped back onto each test. atualizarTestesPorSocket then derives a status for every response
 * and persists it through TestesUtils.mudarStatus, and most handlers turn failures into
 * TESTE_INSUCESSO responses instead of throwing.
 */
package br.com.prinevex.bll.service.impl;

import br.com.prinevex.bll.bc.AutorizarTabletBC;
import br.com.prinevex.bll.bc.CargoTracckBC;
import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.ContratoBC;
import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.bc.DominioBC;
import br.com.prinevex.bll.bc.HistoricoTermoBC;
import br.com.prinevex.bll.bc.LogComandosBC;
import br.com.prinevex.bll.bc.OrdemServicoBC;
import br.com.prinevex.bll.bc.PosicaoBC;
import br.com.prinevex.bll.bc.TecladoBC;
import br.com.prinevex.bll.bc.VeiculoBC;
import br.com.prinevex.bll.enums.EnumTipoEquipamento;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.TestesEvaluator;
import br.com.prinevex.bll.service.TestesSender;
import br.com.prinevex.bll.service.TestesUtils;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.bll.service.testes.ComandoMaker;
import br.com.prinevex.bll.util.CollectionUtils;
import br.com.prinevex.dal.http.pojo.RestResponse;
import br.com.prinevex.dal.model.Comandos;
import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class TestesSenderImpl implements TestesSender {

	private static final Logger log = Logger.getLogger(TestesSenderImpl.class);

	@Autowired
	private ComandoSenderBC comandoSenderBC;

	@Autowired
	private ContratoBC contratoBC;

	@Autowired
	private LogComandosBC logComandosBC;

	@Autowired
	private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;

	@Autowired
	private DominioBC dominioBC;

	@Autowired
	private ComandoMaker cmdMaker;

	@Autowired
	private CargoTracckBC cargoTracckBC;

	@Autowired
	private AutorizarTabletBC autorizarTabletBC;

	@Autowired
	private TestesEvaluator testesEvaluator;

	@Autowired
	private PosicaoBC posicaoBC;

	@Autowired
	private VeiculoBC veiculoBC;

	@Autowired
	private HistoricoTermoBC historicoTermoBC;

	@Autowired
	private TecladoBC tecladoBC;

	@Autowired
	private TestesUtils testesUtils;

	@Autowired
	private OrdemServicoBC ordemServicoBC;

	@Override
	public Set<TesteResponse> enviarTestes(List<TesteRequest> request, Usuario usuario, String cpf, String placa) throws PortalServicoException {
		log.info("Iniciando: enviarTestes");
		// Both send timestamps are taken once, so every status written in this call shares the
		// same send date and millisecond value.
		Date dataEnvio = new Date();
		Long milisEnvio = Calendar.getInstance().getTimeInMillis();
		Set<TesteResponse> respostas = new HashSet<>();
		// Each configured value containing a dot is stored as the host and any other value as the
		// port; if several match, the last one wins. If no port value exists,
		// Integer.valueOf(port) below throws NumberFormatException.
		List<String> urlProps = dominioBC.buscarURLServidorComandos();
		HashMap<String, String> servidorComandos = new HashMap<>();
		for (String value : urlProps){
			if (value.contains(".")){
				servidorComandos.put("host",value);
			}else{
				servidorComandos.put("port",value);
			}
		}
		String host = servidorComandos.get("host") ;
		String port = servidorComandos.get("port") ;

		// Maps each contract test id to its assembled commands. A second request with the same
		// cntioid replaces the first entry.
		Map<Long, List<String>> testes = new HashMap<>();
		List<String> listaComando = new ArrayList<>();
		for (TesteRequest req : request) {
			// Ids 80, 81, 83, 54, 43/44 and 82 go to their own handlers and add their response
			// directly. A null id, or any other id, falls through to command assembly.
			if ((req.getIdTesteProjeto() != null) && (req.getIdTesteProjeto() == 80)) {
				respostas.add(enviarTesteCT(req, cpf, usuario));
			} else if((req.getIdTesteProjeto() != null) && (req.getIdTesteProjeto() == 81)) {
				respostas.add(enviarTestePosicaoCT(req, cpf, usuario));
			} else if((req.getIdTesteProjeto() != null) && req.getIdTesteProjeto() == 83) {
				respostas.add(enviarTesteTablet(req, placa));
			} else if((req.getIdTesteProjeto() != null) && req.getIdTesteProjeto() == 54) {
				respostas.add(enviarTesteTeclado(req, placa, usuario));
			} else if (req.getIdTesteProjeto() != null && (req.getIdTesteProjeto() == 43 || req.getIdTesteProjeto() == 44)) { 
				// The gear handler receives the raw urlProps list and reads host and port by
				// position (index 0 and 1), so it depends on the list order rather than on the dot
				// rule above.
				respostas.add(enviarTesteEmbreagem(req, usuario, urlProps, milisEnvio, dataEnvio));
			} else if((req.getIdTesteProjeto() != null) && (req.getIdTesteProjeto() == 82)) {
				// A null result means the equipment is not an MSC830, and no response is recorded
				// for that test.
				TesteResponse response = nomearPlacaWifi(req, placa, host, port);
				if (response != null)
					respostas.add(response);
			} else {
				
				// Requests whose assembly yields null or no commands get no response at all in the
				// returned set.
				List<String> comandos = cmdMaker.assemble(req);
				if (comandos != null && !comandos.isEmpty()) {
					testes.put(req.getCntioid(), comandos);
					listaComando.addAll(comandos);
				}
			}
		}
		
		// The LinkedHashSet keeps first-seen order while ensuring each distinct command string is
		// sent only once, even when several tests share it.
		Set<String> cmdsFiltrados = new LinkedHashSet<>();
		cmdsFiltrados.addAll(listaComando);
		// Commands reported by findDuplicates are the ones shared between tests. They drive which
		// command's ticket a multi-command test reports below.
		Set<String> repetidos = CollectionUtils.findDuplicates(listaComando);
		Map<String,Map<String, String>> cmdsComTicket = new HashMap<>();
		for (String cmd : cmdsFiltrados) {
			// The send result is read positionally: index 0 is the return code and index 1 is the
			// ticket, keyed by the exact command string.
			List<String> resposta = comandoSenderBC.enviarComando(cmd, host, Integer.valueOf(port));
			Map<String, String> respMap = new HashMap<>();
			respMap.put("codRetorno", resposta.get(0));
			respMap.put("ticket", resposta.get(1));
			cmdsComTicket.put(cmd, respMap);
			try {
				// Sends are spaced one second apart. An interrupt is only printed and the loop
				// continues with the next command.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// For a test with several commands, the reported ticket comes from its first command,
		// unless every one of its commands is shared with another test. In that case the first
		// command other than "LAST" is used. Example: tests A=[LAST, X] and B=[LAST, X] both leave
		// semRepetidos empty, so each reports X's ticket. If every such command were "LAST", the
		// test gets no response.
		for (Long cntioid : testes.keySet()) {
			if (testes.get(cntioid).size() > 1) {
				List<String> semRepetidos = new ArrayList<>(testes.get(cntioid));
				semRepetidos.removeAll(repetidos);
				if (semRepetidos.size() == 0) {
					for (String cmd : testes.get(cntioid)) {
						if (!"LAST".equals(cmd)) {
							respostas.add(new TesteResponse(cntioid, cmdsComTicket.get(cmd).get("codRetorno"),
									Long.valueOf(cmdsComTicket.get(cmd).get("ticket"))));
							break;
						}
					}
				} else {
					respostas.add(new TesteResponse(cntioid,
							cmdsComTicket.get(testes.get(cntioid).get(0)).get("codRetorno"),
							Long.valueOf(cmdsComTicket.get(testes.get(cntioid).get(0)).get("ticket"))));
				}
			} else {
				respostas.add(new TesteResponse(cntioid, cmdsComTicket.get(testes.get(cntioid).get(0)).get("codRetorno"),
						Long.valueOf(cmdsComTicket.get(testes.get(cntioid).get(0)).get("ticket"))));
			}
		}
		log.info("Encerrando: enviarTestes");
		// Status assignment and persistence happen for every collected response, including those
		// already resolved by the dedicated handlers.
		return atualizarTestesPorSocket(respostas, dataEnvio, usuario, milisEnvio);
	}

	/**
	 * Only responses carrying a ticket get a new status. A ticket of 0 means failure. Tests 50 and
	 * 82 are judged by return code: "0", "1" or "7" count as executed, anything else as failure.
	 * Every other test is left awaiting execution. Ticketless responses keep the status their
	 * handler set, and every response, ticketed or not, is passed to mudarStatus.
	 */
	public Set<TesteResponse> atualizarTestesPorSocket(Set<TesteResponse> respostas, Date dataEnvio, Usuario usuario, Long milisEnvio) throws PortalServicoException {
		log.info("Iniciando: atualizarTicketStatusEnvio");
		for (TesteResponse resposta : respostas) {
			if (resposta.getTicket() != null) {
				// The project id is looked up per response. Comparing it with 50 and 82 unboxes
				// the Long, so a null id throws NullPointerException.
				Long idTesteProjeto = contratoTesteInstalacaoBC.buscarTesteProjetoId(resposta.getCntioid());
				if (resposta.getTicket() == 0) {
					resposta.setStatus(StatusEnum.TESTE_INSUCESSO);

				} else if(idTesteProjeto != 50 && idTesteProjeto != 82) { // Testes 50 e 82 sao avaliados pelo codigo de retorno do envio
					resposta.setStatus(StatusEnum.AGUARDANDO_EXECUCAO);
				} else {
					if(!"0".equals(resposta.getCodRetorno()) && !"1".equals(resposta.getCodRetorno()) && !"7".equals(resposta.getCodRetorno())) {
						resposta.setStatus(StatusEnum.TESTE_INSUCESSO);
					} else {
						resposta.setStatus(StatusEnum.TESTE_EXECUTADO);
					}
				}
			}
			testesUtils.mudarStatus(resposta, usuario, dataEnvio, milisEnvio);
		}
		log.info("Encerrando: atualizarTicketStatusEnvio");
		return respostas;
	}

	@Override
	public TesteResponse enviarTestePosicaoCT(TesteRequest request, String cpf, Usuario usuario) {
		log.info("Iniciando: envioTesteCT(" + request + ")");
		try {
			Contrato dados1 = contratoBC.obterDadosCT(request.getCntioid());
			if (dados1 == null) {
				log.info("Nenhum dado encontrado");
				log.info("Encerrando: enviarTestePosicaoCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			if (!StringUtils.hasText(dados1.getEquipamento().getLinha().getIccid())) {
				log.info("CCID encontrado");
				log.info("Encerrando: enviarTestePosicaoCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			log.info("Autenticando Instalador para CCID: " + dados1.getEquipamento().getLinha().getIccid());
			RestResponse respostaAuth = cargoTracckBC.autenticarInstalador(dados1, usuario.getId(), cpf, request.getIdTesteProjeto());
			if (respostaAuth == null || StringUtils.hasText(respostaAuth.getError())) {
				log.info("Retorno do servico de autenticacao do CT com erro");
				log.info("Encerrando: enviarTestePosicaoCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			log.info("Requisitando posicao do CT para o CCID: " + dados1.getEquipamento().getLinha().getIccid());
			RestResponse respostaPos = cargoTracckBC.buscarPosicao(respostaAuth.getRetorno().getApi_key(), dados1.getEquipamento().getLinha().getIccid());
			if (respostaPos == null || StringUtils.hasText(respostaPos.getError())) {
				log.info("Retorno do servico de posicao do CT com erro");
				log.info("Encerrando: enviarTestePosicaoCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			log.info("Encerrando: enviarTestePosicaoCT :" + StatusEnum.TESTE_EXECUTADO);
			return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_EXECUTADO);
		} catch (PortalServicoException e) {
			log.error(e);
			log.info("Encerrando: enviarTestePosicaoCT :" + StatusEnum.TESTE_INSUCESSO);
			return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
		}
	}

	@Override
	public TesteResponse enviarTesteCT(TesteRequest request, String cpf, Usuario usuario) {
		log.info("Iniciando: envioTesteCT(" + request + ")");
		try {
			Contrato dados1 = contratoBC.obterDadosCT(request.getCntioid());
			if (dados1 == null) {
				log.info("Nenhum dado encontrado");
				log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			if ((dados1.getEquipamento().getStatus().getStatus() != null) && (!"N".equals(dados1.getEquipamento().getStatus().getStatus()))) {
				log.info("Status encontrado: " + dados1.getEquipamento().getStatus().getStatus());
				log.info("Possiveis status: (R) AGUARDANDO RETORNO / (A)  ATIVADO / (N) NAO ATIVADO");
				if ("A".equals(dados1.getEquipamento().getStatus().getStatus())) {
					log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_EXECUTADO);
					return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_EXECUTADO);
				} else if ("R".equals(dados1.getEquipamento().getStatus().getStatus())) {
					log.info("Encerrando: enviarTesteCT :" + StatusEnum.AGUARDANDO_EXECUCAO);
					return new TesteResponse(request.getCntioid(), StatusEnum.AGUARDANDO_EXECUCAO);
				}
			}
			if (!StringUtils.hasText(dados1.getEquipamento().getLinha().getIccid())) {
				log.info("CCID nao encontrado");
				log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			// Activation data is looked up by serial number and contract number. Its install
			// location and vehicle are copied onto dados1 before the REST calls, which receive
			// dados1.
			Contrato dados2 = contratoBC.obterDadosAtivacao(dados1.getEquipamento().getNrSerie(), dados1.getNumero());
			if (dados2 == null) {
				log.info("Dados da ativacao nao encontrados");
				log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			dados1.setCodLocalInstalacao(dados2.getCodLocalInstalacao());
			dados1.setVeiculo(dados2.getVeiculo());
			log.info("Autenticando Instalador para CCID: " + dados1.getEquipamento().getLinha().getIccid());
			RestResponse respostaAuth = cargoTracckBC.autenticarInstalador(dados1, usuario.getId(), cpf, request.getIdTesteProjeto());
			// Only null replies are treated as failures in this flow. Error text inside
			// authentication, availability or activation replies is not checked here.
			if (respostaAuth == null) {
				log.info("Resposta nula ao autenticar instalador no CT");
				log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			log.info("Verificando disponibilidade para CCID: " + dados1.getEquipamento().getLinha().getIccid());
			RestResponse respostaDisponibilidade = cargoTracckBC.verificarDisponibilidade(dados1, usuario.getId(),
					respostaAuth.getRetorno().getApi_key());
			if (respostaDisponibilidade == null) {
				log.info("Resposta nula ao verificar disponibilidade");
				log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			log.info("Ativando equipamento com CCID: " + dados1.getEquipamento().getLinha().getIccid());
			RestResponse respostaAtivacao = cargoTracckBC.ativar(dados1, usuario.getId(), respostaAuth.getRetorno().getApi_key());
			if (respostaAtivacao == null) {
				log.info("Resposta nula ao ativar equipamento");
				log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			log.info("Equipamento Ativado!");
			log.info("Encerrando: enviarTesteCT :" + StatusEnum.AGUARDANDO_EXECUCAO);
			// A successful activation reports awaiting execution rather than executed.
			return new TesteResponse(request.getCntioid(), StatusEnum.AGUARDANDO_EXECUCAO);
		} catch (PortalServicoException e) {
			log.info("Encerrando: enviarTesteCT :" + StatusEnum.TESTE_INSUCESSO);
			log.error(e);
			return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
		}
	}

	@Override
	public TesteResponse nomearPlacaWifi(TesteRequest request, String placa, String host, String port) {
		try {
			Integer idEquipamento = ordemServicoBC.buscarIdEquipamento(placa);
			if (!idEquipamento.equals(EnumTipoEquipamento.MSC830.getId()))
				return null;

			ContratoTesteInstalacao cti = contratoTesteInstalacaoBC.buscarTeste(request.getCntioid());
			String cmd = comandoSenderBC.montarComandoNomearPlacaWifi(cti.getEquipamento().getEsn(), placa);
			List<String> retorno = comandoSenderBC.enviarComando(cmd, host, Integer.valueOf(port));
			if (retorno.get(0).equals("7")) {
				log.info("Encerrando: nomearPlacaWifi :" + StatusEnum.TESTE_EXECUTADO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_EXECUTADO);
			} else {
				log.info("Encerrando: nomearPlacaWifi não teve retorno 7 do servidor de comandos :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
		} catch (PortalServicoException e) {
			log.error(e);
			log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_INSUCESSO);
			return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
		} catch(Exception e){
			log.error(e);
			log.info("Encerrando: nomearPlacaWifi :" + StatusEnum.TESTE_INSUCESSO);
			return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
		}
	}

	@Override
	public TesteResponse enviarTesteTablet(TesteRequest request, String placa) {
		log.info("Iniciando: enviarTesteTablet(" + request + ", " + placa + ")");
		Map<String, String> responseVerificar;
		Map<String, String> responseAutorizar;
		Integer idEquipamento = ordemServicoBC.buscarIdEquipamento(placa);
		if(idEquipamento == EnumTipoEquipamento.MSC830.getId()){
			try {
				responseAutorizar = autorizarTabletBC.autorizarMDT(placa, request.getExtra());
			} catch (PortalServicoException e) {
				log.error(e);
				log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
		}else{
			try {
				responseVerificar = autorizarTabletBC.verificarAutorizacaoMDT(placa, request.getExtra());
			} catch (PortalServicoException e) {
				log.error(e);
				log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			if (responseVerificar == null || responseVerificar.isEmpty() || 
					!responseVerificar.containsKey("mac") || !StringUtils.hasText(responseVerificar.get("mac"))) {
				log.info("VerificarAutorizacaoMDT nao retornou o mac");
				log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
			try {
				responseAutorizar = autorizarTabletBC.autorizarMDT(placa, responseVerificar.get("mac"));
			} catch (PortalServicoException e) {
				log.error(e);
				log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_INSUCESSO);
				return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
			}
		}
		if (responseAutorizar == null || responseAutorizar.isEmpty() || 
				!responseAutorizar.containsKey("mac") || !StringUtils.hasText(responseAutorizar.get("mac"))
				|| !responseAutorizar.containsKey("liberacao") || !StringUtils.hasText(responseAutorizar.get("liberacao"))) {
			log.info("AutorizarMDT nao retornou o mac e/ou liberacao");
			log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_INSUCESSO);
			return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_INSUCESSO);
		}
		log.info("Encerrando: enviarTesteTablet :" + StatusEnum.TESTE_EXECUTADO);
		return new TesteResponse(request.getCntioid(), StatusEnum.TESTE_EXECUTADO);
	}

	@Override
	public TesteResponse enviarTesteTeclado(TesteRequest request, String placa, Usuario usuario) throws PortalServicoException {
		log.info("Iniciando: enviarTesteTeclado(" + request + ", " + placa + ", " + usuario + ")");
		String msgEnviada = tecladoBC.salvarEnviarMsg(request.getCntioid(), placa);
		Map<String, String> detalhes = contratoTesteInstalacaoBC.buscarDetalhes(request.getCntioid());
		// Long.valueOf fails if the "connumero" detail is missing or not numeric.
		Long nroContrato = Long.valueOf(detalhes.get("connumero"));
		historicoTermoBC.inserirHistorico(new HistoricoTermo(new Contrato(nroContrato), usuario, msgEnviada),
				ObservacaoEnum.MSG010);
		testesUtils.mudarStatus(request.getCntioid(), StatusEnum.AGUARDANDO_EXECUCAO, usuario);
		return new TesteResponse(request.getCntioid(), StatusEnum.AGUARDANDO_EXECUCAO);
	}
	
	@Override
	public TesteResponse enviarTesteEmbreagem(TesteRequest request, Usuario usuario, List<String> urlProps, Long milisEnvio, Date dataEnvio) throws PortalServicoException {
		log.info("Iniciando: enviarTesteEmbreagem(" + request + ",  " + usuario  + ")");
		String host = urlProps.get(0);
		String port = urlProps.get(1);
		log.info("RN01 - Pesquisar dados do teste");
		ContratoTesteInstalacao cti = contratoTesteInstalacaoBC.buscarTeste(request.getCntioid());
		Comandos cmd = new Comandos();
		cmd.setMeio("GPRS");
		cmd.setComando("SET_CAMBIO_AUTOMATICO");	
		// The parameter is terminated with CR LF before being structured into the command.
		cmd.setParamExtra(request.getExtra() + "\r\n");
		String cmdCambio = comandoSenderBC.estruturarComandoDinamico(cti.getEquipamento().getEsn(), cmd, 1440);
		comandoSenderBC.enviarComando(cmdCambio, host, Integer.valueOf(port));
		String cmdLast = comandoSenderBC.estruturarLast(cti.getEquipamento().getEsn());
		List<String> cmdResp = comandoSenderBC.enviarComando(cmdLast, host, Integer.valueOf(port));
		TesteResponse resposta = new TesteResponse(request.getCntioid(),Long.valueOf(cmdResp.get(1)));
		// An extra value of "1" is reported as executed immediately; any other value waits for
		// execution.
		resposta.setStatus("1".equals(request.getExtra()) ? StatusEnum.TESTE_EXECUTADO : StatusEnum.AGUARDANDO_EXECUCAO);
		testesUtils.mudarStatus(resposta, usuario, dataEnvio, milisEnvio);
		return resposta;
	}
}
