/*
 * Turns one test request into the list of command strings for that test. It loads the stored test
 * and looks up the port the contract's service assigns to the test type. It then works out two
 * optional numeric parameters and hands them to EstruturaFactory, whose Teste builds the strings.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ContratoServicoBC;
import br.com.prinevex.bll.bc.ContratoTesteInstalacaoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.bll.service.impl.TestesSenderImpl;
import br.com.prinevex.bll.service.model.TesteRequest;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class ComandoMaker {

	private static final Logger log = Logger
			.getLogger(TestesSenderImpl.class);

	@Autowired
	private ContratoTesteInstalacaoBC contratoTesteInstalacaoBC;

	@Autowired
	private ContratoServicoBC contratoServicoBC;

	@Autowired
	private EstruturaFactory factory;

	public List<String> assemble(
			TesteRequest req) throws PortalServicoException {

		log.info("Iniciando: estruturarTeste("+req.toString()+")");

		// A null, zero or negative id is rejected with PortalServicoException "0177" before any
		// lookup.
		if(req.getCntioid() != null && req.getCntioid()>0){
			log.info("RN01 - Pesquisar dados do teste");
			ContratoTesteInstalacao cti = contratoTesteInstalacaoBC.buscarTeste(req.getCntioid());

			log.info("RN02 - Pesquisar dados do contrato de servicos");
			Integer porta = contratoServicoBC.buscarPorta(cti.getContrato().getNumero(), cti.getTestePlanejado().getTipoTeste().getId());

			Double extra = null;
			Double extra2 = null;
			
			// hasText treats whitespace-only input as empty, so "" or "  " falls back to the port,
			// e.g. port 5 becomes 5.0; a non-numeric value such as "abc" is only logged and leaves
			// extra null.
			try {
				if(!StringUtils.hasText(req.getExtra())){
					// without an explicit value, the contract's port is used
					extra =  porta.doubleValue();
				} else {
					extra = Double.valueOf(req.getExtra());
				}
			} catch(NumberFormatException e){
				log.warn("Impossivel fazer parse para Long");
			}

			try {
				// extra2 has no fallback: blank or unparsable input leaves it null without a log
				// line.
				if(StringUtils.hasText(req.getExtra2())){
					extra2 = Double.valueOf(req.getExtra2());
					log.info("Identificado parametro extra2");
				}
			} catch (Exception e) {
				// ignore on purpose
			}
			
			log.info("Encerrando: estruturarTeste("+req.toString()+")");
			
			Teste teste = factory.getTeste(cti, extra, extra2);
			// When the factory has no Teste for this test, the caller gets null rather than an
			// empty list.
			return (teste != null)? teste.estruturarTeste() : null;
		}else{
			throw new PortalServicoException("0177");
		}
	}

	
}
