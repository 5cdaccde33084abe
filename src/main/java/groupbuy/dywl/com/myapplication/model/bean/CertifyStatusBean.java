/*
 * Holds a response whose list is one CertifyStatus record of identity details, card images, two
 * status ints and a note, all reached through getters and setters. Nothing here validates or
 * derives values; each setter stores its argument as given.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import com.zenrofen.base.model.bean.BaseResponseBean;

public class CertifyStatusBean extends BaseResponseBean {

    private CertifyStatus list;

    public CertifyStatus getList() {
        return list;
    }

    public void setList(CertifyStatus list) {
        this.list = list;
    }


    public static class CertifyStatus{

        private String name;
        private String indentity_card;
        /**
         * front_card, back_card and hand_card are strings holding whatever the response gives for
         * each card image. No address prefixing is done here, unlike in AdBean.getAdImg.
         */
        private String front_card;
        private String back_card;
        private String hand_card;
        /**
         * autonym and attestation are ints and default to 0 when never set, so an unset value
         * cannot be told apart from a real 0.
         */
        private int autonym;
        private int attestation;
        private String note;

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getFront_card() {
            return front_card;
        }

        public void setFront_card(String front_card) {
            this.front_card = front_card;
        }

        public String getBack_card() {
            return back_card;
        }

        public void setBack_card(String back_card) {
            this.back_card = back_card;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIndentity_card() {
            return indentity_card;
        }

        public void setIndentity_card(String indentity_card) {
            this.indentity_card = indentity_card;
        }

        public String getHand_card() {
            return hand_card;
        }

        public void setHand_card(String hand_card) {
            this.hand_card = hand_card;
        }

        public int getAutonym() {
            return autonym;
        }

        public void setAutonym(int autonym) {
            this.autonym = autonym;
        }

        public int getAttestation() {
            return attestation;
        }

        public void setAttestation(int attestation) {
            this.attestation = attestation;
        }
    }


}
