/*
 * Service operations around a service order's installation tests: reporting and cancelling queued
 * commands, and changing a test's status. Each method resolves ids through the injected business
 * components (vehicle, service order, command log, test, term history) and leaves all persistence
 * to them, keeping no state of its own. A status change to executed or failed also appends an
 * entry to the contract's term history, built from the test's detail map. The two mudarStatus
 * overloads differ only in how the status itself is written.
 */
package br.com.prinevex.bll.service.impl;

import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.bc.HistoricoTermoBC;
import br.com.prinevex.bll.bc.LogComandosBC;
import br.com.prinevex.bll.bc.OrdemServicoBC;
import br.com.prinevex.bll.bc.VeiculoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.TestesUtils;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.bll.service.model.TesteResponse;
import br.com.prinevex.dal.model.Contrato;
import br.com.prinevex.dal.model.HistoricoTermo;
import br.com.prinevex.dal.model.Usuario;
import br.com.prinevex.dal.model.enums.ObservacaoEnum;
import br.com.prinevex.dal.model.enums.StatusEnum;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TestesUtilsImpl implements TestesUtils {
	
	private static final Logger log = Logger.getLogger(TestesUtilsImpl.class);

	@Autowired
	private LogComandosBC logComandosBC;

	@Autowired
	private VeiculoBC veiculoBC;

	@Autowired
	private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;

	@Autowired
	private OrdemServicoBC ordemServicoBC;
	
	@Autowired
	private HistoricoTermoBC historicoTermoBC;

	@Override
	public String informaComandosPendentes(String placa) throws PortalServicoException{
		
		log.info("Iniciando: informaComandosPendentes("+placa+")");
		
		// Pending commands are counted by vehicle id, so the plate is resolved to that id first.
		Long veioid = veiculoBC.buscarVeioid(placa);
		
		log.info("Veioid : "+veioid+" encontrado para a placa: "+placa);
		
		Integer count = logComandosBC.pesquisarComandosPendentes(veioid);
		
		log.info("Quantidade de comandos pendentes: "+count);
		
		log.info("Encerrando: informaComandosPendentes("+placa+")");
		
		// A null result means nothing is pending; any positive count yields a message asking the
		// user to wait or clear the queue, e.g. a count of 3 names 3 pending commands.
		if (count > 0) {
			return "Existem " + count + " comandos pendentes de execução, aguarde a conclusão ou limpe a fila de comandos.";
		} else {
			return null;
		}
	}

	@Override
	public List<TesteResponse> cancelarComandosPendentes(List<TesteRequest> request, Long ordoid, Usuario usuario) throws PortalServicoException {
		log.info("Iniciando: cancelarComandosPendentes("+request+", "+ordoid+", "+usuario+")");
		List<TesteResponse> resposta = new ArrayList<TesteResponse>();

		// Both the equipment's ESN and the vehicle id come from the service order; if either is
		// missing the method returns null without cancelling anything or touching any test status.
		String esn = ordemServicoBC.buscarEsn(ordoid);
		Long veioid = veiculoBC.buscarVeioIdByOs(ordoid);

		if (esn != null && veioid != null) {
			// Queued commands are cancelled under the user's id before any test status is rolled
			// back.
			logComandosBC.cancelarComando(esn, veioid, usuario.getId());

			for(TesteRequest r : request){
				// project tests 80, 81 and 83 keep their status
				if(r.getIdTesteProjeto() != null && (r.getIdTesteProjeto() == 80L || r.getIdTesteProjeto() == 81L || r.getIdTesteProjeto() == 83L)){
					continue;
				}
				// Only tests still awaiting execution are reset to pending, and only those appear
				// in the response; e.g. three requests, one with project test 81, one awaiting and
				// one already executed, give a single PENDENTE entry.
				StatusEnum statusTeste = contratoTesteInstalacaoBC.buscarStatus(r.getCntioid());
				if (statusTeste.equals(StatusEnum.AGUARDANDO_EXECUCAO)) {
					contratoTesteInstalacaoBC.mudarStatus(r.getCntioid(), StatusEnum.PENDENTE);
					resposta.add(new TesteResponse(r.getCntioid(), StatusEnum.PENDENTE));
				}
			}
		} else {
			return null;
		}

		log.info("Encerrando: cancelarComandosPendentes("+request+", "+ordoid+", "+usuario+")");
		return resposta;
	}
	
	@Override
	public void mudarStatus(Long cntioid, StatusEnum status, Usuario usuario) {
		log.info("Iniciando: mudarStatus do teste: " + cntioid + " para: " + status);
		contratoTesteInstalacaoBC.mudarStatus(cntioid, status);
		
		if (status.equals(StatusEnum.TESTE_EXECUTADO) || status.equals(StatusEnum.TESTE_INSUCESSO)) {
			// Any failure here, such as a missing or non-numeric connumero making Long.valueOf
			// throw, is only logged, and the status already written stays.
			try {
				Map<String, String> detalhes = contratoTesteInstalacaoBC.buscarDetalhes(cntioid);
				String nrSerie = detalhes.get("equno_serie");
				String descricao = detalhes.get("epttdescricao");
				Long nroContrato = Long.valueOf(detalhes.get("connumero"));
			
				if (status.equals(StatusEnum.TESTE_EXECUTADO)) {
					historicoTermoBC.inserirHistorico(new HistoricoTermo(new Contrato(nroContrato), nrSerie, usuario, descricao), ObservacaoEnum.MSG007);
				} else if (status.equals(StatusEnum.TESTE_INSUCESSO)) {
					historicoTermoBC.inserirHistorico(new HistoricoTermo(new Contrato(nroContrato), nrSerie, usuario, descricao), ObservacaoEnum.MSG008);
				}
			} catch (Exception e) {
				log.error(e);
			}
		}
		
		log.info("Encerrando: mudarStatus do teste: " + cntioid + " para: " + status);
	}
	
	@Override
	public void mudarStatus(TesteResponse teste, Usuario usuario, Date dataEnvio, Long milisEnvio) {
		log.info("Iniciando: mudarStatus do teste: " + teste + " para: " + teste.getStatus());
		
		// Without a ticket only the status is stored; with one, the ticket, send date and
		// milliseconds are stored along with it.
		if(teste.getTicket() == null){
			contratoTesteInstalacaoBC.mudarStatus(teste.getCntioid(), teste.getStatusEnum());
		}else{
			contratoTesteInstalacaoBC.mudarStatus(teste.getCntioid(), teste.getTicket(), teste.getStatusEnum(), dataEnvio, milisEnvio);
		}
		
		if (teste.getStatusEnum().equals(StatusEnum.TESTE_EXECUTADO) || teste.getStatusEnum().equals(StatusEnum.TESTE_INSUCESSO)) {
			try {
				Map<String, String> detalhes = contratoTesteInstalacaoBC.buscarDetalhes(teste.getCntioid());
				String nrSerie = detalhes.get("equno_serie");
				String descricao = detalhes.get("epttdescricao");
				Long nroContrato = Long.valueOf(detalhes.get("connumero"));
			
				if (teste.getStatusEnum().equals(StatusEnum.TESTE_EXECUTADO)) {
					historicoTermoBC.inserirHistorico(new HistoricoTermo(new Contrato(nroContrato), nrSerie, usuario, descricao), ObservacaoEnum.MSG007);
				} else if (teste.getStatusEnum().equals(StatusEnum.TESTE_INSUCESSO)) {
					historicoTermoBC.inserirHistorico(new HistoricoTermo(new Contrato(nroContrato), nrSerie, usuario, descricao), ObservacaoEnum.MSG008);
				}
			} catch (Exception e) {
				log.error(e);
			}
		}
		
		log.info("Encerrando: mudarStatus do teste: " + teste + " para: " + teste.getStatus());
	}
}
