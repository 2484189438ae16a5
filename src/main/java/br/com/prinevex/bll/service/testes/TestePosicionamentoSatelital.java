/*
 * Builds the single command for a satellite positioning test. Each parameter of the command is
 * mapped by abbreviation to a value from the planned test, its project, the port or the parameter
 * default. The joined text is stored as the extra parameters of the ect's Comandos, and
 * ComandoSenderBC builds the dynamic command with a fixed expiry argument. Unlike the generic
 * test, no LAST request follows and no placa value is filled. cti, ect and porta must be set
 * first.
 */
package br.com.prinevex.bll.service.testes;

import br.com.prinevex.bll.bc.ComandoSenderBC;
import br.com.prinevex.bll.bc.ComandosParametrosBC;
import br.com.prinevex.bll.exception.PortalServicoException;
import br.com.prinevex.dal.model.ComandosParametros;
import br.com.prinevex.dal.model.ContratoTesteInstalacao;
import br.com.prinevex.dal.model.EquipamentoComandosTeste;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TestePosicionamentoSatelital implements Teste {

    private static final Logger log = Logger.getLogger(TestePosicionamentoSatelital.class);

    private ContratoTesteInstalacao cti;
    private EquipamentoComandosTeste ect;
    private Long porta;

    /**
     * Passed as the third argument of estruturarComandoDinamico, where the other tests pass null.
     */
    private final Integer TEMPO_EXPIRACAO_SATELITAL = 60;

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
                // A zero port adds no value, only the separator.
                paramExtra.append(this.porta == 0 ? "" : this.porta);

            } else if ("Máscara_Bits".equals(cps.getParametro().getAbreviatura())) {
                // Bit mask for the port: port 4 gives 2^3 = 8.
                paramExtra.append(Math.round(Math.pow(2, (this.porta - 1))));

            } else if ("s".equals(cps.getParametro().getAbreviatura())) {
                paramExtra.append(this.ect.getTestePlanejado().getProjeto().getTempoPosicaoFinalSeg());

            } else if ("msg".equals(cps.getParametro().getAbreviatura())) {
                paramExtra.append(cps.getValorDefaultParametro());

            } else if ("min".equals(cps.getParametro().getAbreviatura())) {
                // Uses the project's expiry minutes when present, otherwise the parameter default.
                paramExtra.append(this.ect.getTestePlanejado().getProjeto().getTempoExpiracaoBloqueioMin() != null ? this.ect.getTestePlanejado().getProjeto().getTempoExpiracaoBloqueioMin() : cps.getValorDefaultParametro());

            }

            // Each parameter ends with CRLF when its newline flag is set, otherwise a space, even
            // when its abbreviation matched no branch.
            paramExtra.append((cps.getNewLine()) ? "\r\n" : " ");

        }

        this.ect.getEquipamentoComandos().getComandos().setParamExtra(paramExtra.toString());
        return Arrays.asList(this.comandoSenderBC.estruturarComandoDinamico(this.cti.getEquipamento().getEsn(), this.ect.getEquipamentoComandos().getComandos(), TEMPO_EXPIRACAO_SATELITAL));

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
