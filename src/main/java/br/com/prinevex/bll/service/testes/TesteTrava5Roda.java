/*
 * Builds the ordered list of command strings sent to an equipment for a wheel-lock installation
 * test. Callers must set cti and ect before calling estruturarTeste. The prototype scope gives
 * each test its own instance, so those fields are not shared between tests. The list holds, in
 * order, a VINCULAR_ACESSORIO_EQUIPAMENTO command only when the service order passes the financial
 * check, then the command taken from ect, then an estruturarLast command when the project check
 * passes.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.ComandosParametrosBC;
import br.com.prinevex.bll.bc.ContratoServicoBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.Comandos;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TesteTrava5Roda implements Teste {
	
	private static final Logger log = Logger.getLogger(TesteTrava5Roda.class);
	private ContratoTesteInstalacao cti;
	private EquipamentoComandosTeste ect;

	@Autowired
	private ComandoSenderBC comandoSenderBC;
	@Autowired
	private ContratoServicoBC contratoServicoBC;
	@Autowired
	private ComandosParametrosBC comandosParametrosBC;

	@Override
	public List<String> estruturarTeste() throws PortalServicoException {
	    
	    List<String> comandos = new ArrayList<String>();
        
	    log.info("Construindo comando VINCULAR_ACESSORIO_EQUIPAMENTO");
	    Comandos cmd = new Comandos();
	    cmd.setMeio("GPRS");
	    
		// The service order id from cti decides whether the accessory-link command is built, so
		// cti must already be set or this line throws.
		boolean isOrdemTrava5RodaInteligente =  contratoServicoBC.validarObrigacaoFinanceiraTrava5RodaInteligente(cti.getOrdemServico().getId());
		if ( isOrdemTrava5RodaInteligente ) {
		    cmd.setComando("VINCULAR_ACESSORIO_EQUIPAMENTO");
	        StringBuilder paramExtra = new StringBuilder();
	        List<String> seriais = contratoServicoBC.buscarSeriaisTrava5Roda(cti.getOrdemServico().getId());
            
            // Sempre tres seriais; posicoes sem serial recebem "0"
            for ( int i = 0; i <= 2 ; i++ ) {
                // This test means i < size: with seriais ["A","B"] the extra parameter becomes A,
                // B, 0, each followed by CRLF, a null list gives three zeros, and serials past the
                // third are ignored.
                if ( seriais != null && seriais.size()-1 >= i ) {
                 paramExtra.append(seriais.get(i) ).append("\r\n");
                } else {
                 paramExtra.append("0").append("\r\n");
                }
            }
            cmd.setParamExtra(paramExtra.toString());
            comandos.add(comandoSenderBC.estruturarComandoDinamico( cti.getEquipamento().getEsn(), cmd, null));	       
		}	
		
		log.info("Construindo comando TRAVA5RODA");
		// Always added, after the optional link command; its command comes from ect, so ect must
		// be set.
		comandos.add(comandoSenderBC.estruturarComandoDinamico(cti.getEquipamento().getEsn(), ect.getEquipamentoComandos().getComandos(), null));
		
		
		
		log.info("RN06 - Identificar projeto");
		if (EstruturaFactory.projetoIsNotNiagaraOrACP245(cti)) {
			comandos.add(comandoSenderBC.estruturarLast(cti.getEquipamento().getEsn()));
		}

		return comandos;
	}

	public ContratoTesteInstalacao getCti() {
		return cti;
	}

	public void setCti(ContratoTesteInstalacao cti) {
		this.cti = cti;
	}
	
	public EquipamentoComandosTeste getEct() {
		return ect;
	}

	public void setEct(EquipamentoComandosTeste ect) {
		this.ect = ect;
	}

}
