/*
 * Parses an XML area file with SAX into a three-level tree of AddressModel objects: provinces
 * whose lists hold their cities, and cities whose lists hold their districts. startElement creates
 * a model from the element's "name" attribute and opens a fresh child list. endElement attaches
 * that list and adds the model to its parent's list, so elements must nest root, province, city,
 * district. Text content is ignored. After parsing, getListAreas returns the province list.
 */
package com.elrara.call.parse;

import com.elrara.call.model.AddressModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AreaParse extends DefaultHandler {
    private Stack<String> mStack = new Stack<String>();
    private List<AddressModel> listAreas_province;
    private List<AddressModel> listAreas_city;
    private List<AddressModel> listAreas_comunity;
    private AddressModel mAddressModel_province;
    private AddressModel mAddressModel_city;
    private AddressModel mAddressModel_community;
    private String value;

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        mStack.push(localName);


        // Precondition: root must open first, because the province list is created only here.
        if (localName.equals("root")) {
            listAreas_province = new ArrayList<AddressModel>();
        } else if (localName.equals("province")) {
            mAddressModel_province = new AddressModel();
            mAddressModel_province.setName(attributes.getValue("name"));
            // Each province gets a new city list, so cities from one province never end up in the
            // next one's list.
            listAreas_city = new ArrayList<AddressModel>();
        } else if (localName.equals("city")) {
            listAreas_comunity = new ArrayList<AddressModel>();
            mAddressModel_city = new AddressModel();
            mAddressModel_city.setName(attributes.getValue("name"));

        } else if (localName.equals("district")) {
            mAddressModel_community = new AddressModel();
            mAddressModel_community.setName(attributes.getValue("name"));
        }


    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {

        super.endElement(uri, localName, qName);
        // Example: <province name="A"><city name="B"><district name="C"/></city></province> ends
        // district C into B's list, then B (with lists [C]) into A's list, then A into the
        // province list.
        if (localName.equals("province")) {
            mAddressModel_province.lists = listAreas_city;
            listAreas_province.add(mAddressModel_province);
        } else if (localName.equals("city")) {
            mAddressModel_city.lists = listAreas_comunity;
            listAreas_city.add(mAddressModel_city);
        } else if (localName.equals("district")) {
            listAreas_comunity.add(mAddressModel_community);

        }

    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    /**
     * Returns null if no root element was parsed.
     */
    public List<AddressModel> getListAreas() {
        return listAreas_province;
    }


}
