/*
 * Builds the commands for a generic test driven by the command's parameter list. The abbreviation
 * of each parameter selects a value from the planned test, its project, the port, the contract's
 * vehicle or the parameter default. The joined text is stored as the extra parameters of the ect's
 * Comandos before ComandoSenderBC builds the dynamic command. A LAST request follows when the
 * project check passes. cti, ect and porta must be set first, and the prototype scope keeps them
 * per instance.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.ComandosParametrosBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ComandosParametros;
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
public class TesteOutros implements Teste {

    private static final Logger log = Logger.getLogger(TesteOutros.class);

    private ContratoTesteInstalacao cti;
    private EquipamentoComandosTeste ect;
    /**
     * The num and Máscara_Bits branches unbox this value, so it must be non-null whenever those
     * parameters occur.
     */
    private Long porta;

    @Autowired
    private ComandoSenderBC comandoSenderBC;

    @Autowired
    private ComandosParametrosBC comandosParametrosBC;

    public List<String> estruturarTeste() throws PortalServicoException {

        log.info("RN11 - Pesquisar parâmetros do comando");
        List<ComandosParametros> cmdParams = this.comandosParametrosBC.buscarParametros(this.ect.getEquipamentoComandos().getComandos().getId());

        log.info("RN12 - Atribuir parâmetros extras");
        StringBuilder paramExtra = new StringBuilder();

        for (ComandosParametros cps : cmdParams) {

            if ("Digital".equals(cps.getParametro().getAbreviatura())) {
                // Sends 1 when the test type's action flag is true, otherwise 0.
                paramExtra.append(this.ect.getTestePlanejado().getTipoTeste().getIndAcao() ? "1" : "0");

            } else if ("num".equals(cps.getParametro().getAbreviatura())) {
                // A port of 0 adds no value, only the separator that follows.
                paramExtra.append(this.porta == 0 ? "" : this.porta);

            } else if ("Máscara_Bits".equals(cps.getParametro().getAbreviatura())) {
                // One bit per port: port 3 gives 2^2 = 4, and port 1 gives 1.
                paramExtra.append(Math.round(Math.pow(2, (this.porta - 1))));

            } else if ("s".equals(cps.getParametro().getAbreviatura())) {
                paramExtra.append(this.ect.getTestePlanejado().getProjeto().getTempoPosicaoFinalSeg());

            } else if ("msg".equals(cps.getParametro().getAbreviatura())) {
                paramExtra.append(cps.getValorDefaultParametro());

            } else if ("min".equals(cps.getParametro().getAbreviatura())) {
                // The project's expiry minutes take precedence, and the parameter default is used
                // only when that value is null.
                paramExtra.append(this.ect.getTestePlanejado().getProjeto().getTempoExpiracaoBloqueioMin() != null ? this.ect.getTestePlanejado().getProjeto().getTempoExpiracaoBloqueioMin() : cps.getValorDefaultParametro());

            } else if ("placa".equals(cps.getParametro().getAbreviatura())) {
                paramExtra.append(this.cti.getContrato().getVeiculo().getPlaca());

            }

            // Each parameter ends with CRLF when its newline flag is set, otherwise with a space.
            // An abbreviation that matched no branch still adds this separator.
            paramExtra.append((cps.getNewLine()) ? "\r\n" : " ");

        }

        this.ect.getEquipamentoComandos().getComandos().setParamExtra(paramExtra.toString());

        List<String> comandos = new ArrayList<String>();
        comandos.add(this.comandoSenderBC.estruturarComandoDinamico(this.cti.getEquipamento().getEsn(), this.ect.getEquipamentoComandos().getComandos(), null));

        log.info("RN06 - Identificar projeto");
        // The LAST request is added only when this check returns true; otherwise the list holds
        // just the dynamic command.
        if (EstruturaFactory.projetoIsNotNiagaraOrACP245(this.cti)) {
            comandos.add(this.comandoSenderBC.estruturarLast(this.cti.getEquipamento().getEsn()));
        }

        return comandos;

    }

    // GETTERS AND SETTERS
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

    public Long getPorta() {
        return porta;
    }

    public void setPorta(Long porta) {
        this.porta = porta;
    }
}
