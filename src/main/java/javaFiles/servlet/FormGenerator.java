/*
 * Prepares a blank entry form sized by the requested numbers of questions and students, and
 * forwards it to form.jsp, the same page that DataExtractor fills with parsed data.
 */
package javaFiles.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@MultipartConfig
public class FormGenerator extends HttpServlet {

    @Override
    public void init() throws ServletException {
        super.init();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String[][] form;
        String[] maxPoints;
        String examName = "";
        int numberOfStudents, numberOfQuestions;
        numberOfQuestions = Integer.parseInt(request.getParameter("questions"));
        numberOfStudents = Integer.parseInt(request.getParameter("students"));
        // Every cell starts as an empty string rather than null, as does every maxPoints entry, so
        // the page receives a fully populated grid; zero students or questions give empty arrays.
        form = new String[numberOfStudents][numberOfQuestions];
        for(int i=0; i< form.length; i++) {
            for(int j=0; j<form[i].length; j++) {
                form[i][j] = "";
            }
        }
        maxPoints = new String[numberOfQuestions];
        for(int i=0; i<maxPoints.length; i++) {
            maxPoints[i] = "";
        }
        // These attribute names match DataExtractor's, but here form and maxPoints are String
        // arrays rather than a double matrix and a list of Double.
        request.setAttribute("examName", examName);
        request.setAttribute("form", form);
        request.setAttribute("maxPoints", maxPoints);
        request.setAttribute("numberOfQuestions", numberOfQuestions);
        request.setAttribute("numberOfStudents", numberOfStudents);
        RequestDispatcher rd = getServletContext().getRequestDispatcher("/form.jsp?lang=" + request.getParameter("lang"));
        rd.forward(request, response);
    }
}
